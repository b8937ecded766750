// Stand-in for Valkyrien Skies' Ship: a ship's id, its ship/world transforms and its ship-space box.
package org.valkyrienskies.core.api.ships;

import org.joml.Matrix4dc;
import org.joml.primitives.AABBic;

public interface Ship {
    long getId();

    Matrix4dc getShipToWorld();

    Matrix4dc getWorldToShip();

    AABBic getShipAABB();
}
