/*
 * Holds one ShaoClientLevel shared statically across the client.
 */
package net.mellalor.shaolib;

import net.mellalor.shaolib.projectile.ShaoClientLevel;

public class ShaoClient {
    public static final ShaoClientLevel SHAO_CLIENT_LEVEL = new ShaoClientLevel();
}
