// Stand-in for the Toggle library: the invoice screen only creates one.
package com.rootsoft.togglelibrary;

/**
 * No members here, unlike the library's class.
 */
public class ToggleLibrary {
}
