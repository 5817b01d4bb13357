// Stand-in for the TabHostExtras library: the invoice screen only creates one.
package uk.co.martinpearman.b4a.tabhostextras;

/**
 * No members here, unlike the library's class.
 */
public class TabHostExtras {
}
