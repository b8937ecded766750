/*
 * Common base type for the client and server projectile stores.
 */
package net.mellalor.shaolib.projectile;

public class ShaoLevel {
}
