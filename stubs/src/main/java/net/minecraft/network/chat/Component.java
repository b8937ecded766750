// Stand-in for Minecraft's Component: a chat text (plain literals only).
package net.minecraft.network.chat;

public interface Component {
    static Component m_237113_(String text) {
        return new Literal(text);
    }

    record Literal(String text) implements Component {
        @Override
        public String toString() {
            return text;
        }
    }
}
