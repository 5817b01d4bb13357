// Stand-in for B4A's DateUtils module: the screens only declare it.
package b4a.example;

/**
 * No members here; the real module has date helpers.
 */
public class dateutils {
}
