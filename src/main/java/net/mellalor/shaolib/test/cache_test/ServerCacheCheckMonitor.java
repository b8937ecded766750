/*
 * Declares a class with no fields or methods.
 */
package net.mellalor.shaolib.test.cache_test;

public class ServerCacheCheckMonitor {

}
