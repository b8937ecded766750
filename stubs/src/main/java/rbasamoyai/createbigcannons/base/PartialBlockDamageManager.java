// Stand-in for the cannon mod's partial block damage: damage adds up per level and position, and the block
// breaks once the total reaches its toughness.
package rbasamoyai.createbigcannons.base;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import rbasamoyai.createbigcannons.block_armor_properties.BlockArmorPropertiesHandler;

public class PartialBlockDamageManager {
    private final Map<Level, Map<BlockPos, Integer>> damage = new WeakHashMap<>();

    public void damageBlock(BlockPos pos, int amount, BlockState state, Level level) {
        damageBlock(pos, amount, state, level, (l, p) -> l.m_46961_(p, true));
    }

    public void damageBlock(BlockPos pos, int amount, BlockState state, Level level, BiConsumer<Level, BlockPos> onBreak) {
        Map<BlockPos, Integer> levelDamage = damage.computeIfAbsent(level, l -> new HashMap<>());
        int total = levelDamage.merge(pos, amount, Integer::sum);
        if (total >= BlockArmorPropertiesHandler.getProperties(state).toughness(level, state, pos, true)) {
            levelDamage.remove(pos);
            onBreak.accept(level, pos);
        }
    }

    public int getDamage(Level level, BlockPos pos) {
        return damage.getOrDefault(level, Map.of()).getOrDefault(pos, 0);
    }

    // Removes the block without drops.
    public static void voidBlock(Level level, BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
