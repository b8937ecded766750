/*
 * Gives each Create Big Cannons shell block its own client-side projectile factory. Most shell
 * factories come from shell(), which captures one block state and builds projectiles that report
 * that state as their block. Tracer, grapeshot and shrapnel-burst projectiles use their
 * constructors directly, with no block override. Every field is created when the class first
 * loads.
 */
package com.brabefen.cbcswap.render.simple;

import com.brabefen.cbcswap.render.BigCannonClientProjectile;
import com.brabefen.cbcswap.render.GrapeshotClientProjectile;
import com.brabefen.cbcswap.render.ShrapnelBurstClientProjectile;
import com.brabefen.cbcswap.render.TracerClientProjectile;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityFactory;

import rbasamoyai.createbigcannons.index.CBCBlocks;

@OnlyIn(Dist.CLIENT)
public class Shells {


    /**
     * Each of these fields calls get() on a Create Big Cannons block when the class first loads,
     * so the class must not load before those blocks are registered.
     */
    public static ShaoEntityFactory<BigCannonClientProjectile> AP =
            shell(CBCBlocks.AP_SHELL.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> HE =
            shell(CBCBlocks.HE_SHELL.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> APS =
            shell(CBCBlocks.AP_SHOT.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> DMS =
            shell(CBCBlocks.DROP_MORTAR_SHELL.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> FS =
            shell(CBCBlocks.FLUID_SHELL.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> SMK =
            shell(CBCBlocks.SMOKE_SHELL.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> SS =
            shell(CBCBlocks.SOLID_SHOT.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> TC =
            shell(CBCBlocks.TRAFFIC_CONE.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> GRAPE_BAG =
            shell(CBCBlocks.BAG_OF_GRAPESHOT.get().m_49966_());

    public static ShaoEntityFactory<BigCannonClientProjectile> SHRAPNEL_SHELL =
            shell(CBCBlocks.SHRAPNEL_SHELL.get().m_49966_());


    /**
     * These classes are used as they are, so a constructor reference is enough and no block state
     * is involved.
     */
    public static ShaoEntityFactory<TracerClientProjectile> TRACER =
            TracerClientProjectile::new;
    public static ShaoEntityFactory<GrapeshotClientProjectile> GRAPE =
            GrapeshotClientProjectile::new;

    public static ShaoEntityFactory<ShrapnelBurstClientProjectile> SHRAPNEL =
            ShrapnelBurstClientProjectile::new;





    /**
     * The returned lambda makes a new anonymous subclass instance on each call. All of them return
     * the same captured state, so every projectile from one factory reports the same block.
     */
    public static ShaoEntityFactory<BigCannonClientProjectile> shell(BlockState block){
        return (type, dimension) -> new BigCannonClientProjectile(type, dimension){
            @Override
            public BlockState getProjectileBlock() {
                return block;
            }
        };
    }



}
