// Stand-in for Minecraft's CreativeModeTab: an icon and a generator of the displayed stacks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator displayItems;

    CreativeModeTab(Supplier<ItemStack> icon, DisplayItemsGenerator displayItems) {
        this.icon = icon;
        this.displayItems = displayItems;
    }

    /** What the tab shows, as the creative screen asks for it. */
    public List<ItemStack> displayItems() {
        // Builds a fresh list with empty parameters on every call, while Minecraft builds a tab's
        // contents once with its feature flags and permissions and then hands back that cached
        // collection.
        List<ItemStack> stacks = new ArrayList<>();
        displayItems.accept(new ItemDisplayParameters(), stacks::addAll);
        return stacks;
    }

    public ItemStack icon() {
        return icon.get();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItems = (parameters, output) -> { };

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(icon, displayItems);
        }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        void m_246601_(Collection<ItemStack> stacks);
    }

    public static class ItemDisplayParameters {
    }
}
