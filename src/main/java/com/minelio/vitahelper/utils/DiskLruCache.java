/*
 * Declares an empty class with no fields or methods.
 */
package com.minelio.vitahelper.utils;

public class DiskLruCache {
}
