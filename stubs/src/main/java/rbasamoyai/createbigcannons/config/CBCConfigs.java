// Stand-in for the cannon mod's config holder: plain values holding their defaults until set.
package rbasamoyai.createbigcannons.config;

public class CBCConfigs {
    public static final Server SERVER = new Server();
    public static final Client CLIENT = new Client();

    public static class Server {
        public final CBCCfgMunitions munitions = new CBCCfgMunitions();
    }

    public static class Client {
        public final Value<Boolean> enableBigCannonFlybySounds = new Value<>(true);
    }

    /**
     * Holds its value in memory only, where the mod's values are backed by the config file.
     */
    public static class Value<T> {
        private T value;

        public Value(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class FloatValue extends Value<Float> {
        public FloatValue(float value) {
            super(value);
        }

        public float getF() {
            return get();
        }
    }
}
