// Stand-in for a Valkyrien Skies ship a test or host can build: id, ship-to-world transform and ship-space block box (max exclusive).
package org.valkyrienskies.core.impl;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.Ship;

public class SimpleShip implements Ship {
    private final long id;
    private final Matrix4dc shipToWorld;
    private final Matrix4dc worldToShip;
    private final AABBic box;

    public SimpleShip(long id, Matrix4dc shipToWorld, AABBic box) {
        this.id = id;
        this.shipToWorld = new Matrix4d(shipToWorld);
        this.worldToShip = new Matrix4d(shipToWorld).invert();
        this.box = box;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Matrix4dc getShipToWorld() {
        return shipToWorld;
    }

    @Override
    public Matrix4dc getWorldToShip() {
        return worldToShip;
    }

    @Override
    public AABBic getShipAABB() {
        return box;
    }

    /** The ship's box moved to world space (the bounds of its transformed corners). */
    public AABBd worldAABB() {
        return new AABBd(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()).transform(shipToWorld);
    }
}
