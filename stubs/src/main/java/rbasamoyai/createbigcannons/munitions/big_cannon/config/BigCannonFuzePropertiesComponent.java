// Stand-in for the cannon mod's fuze properties of a shell kind (plain data).
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

public record BigCannonFuzePropertiesComponent(boolean baseFuze) {
}
