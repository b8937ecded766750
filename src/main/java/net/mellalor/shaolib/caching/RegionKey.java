/*
 * Immutable key of a region file by its region coordinates and dimension path, used by
 * CachedFileIO to memoize region paths.
 */
package net.mellalor.shaolib.caching;

public class RegionKey {
    private final int regionX;
    private final int regionZ;
    private final String dimensionPath;

    public RegionKey(int regionX, int regionZ, String dimensionPath) {
        this.regionX = regionX;
        this.regionZ = regionZ;
        this.dimensionPath = dimensionPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegionKey that)) return false;
        // dimensionPath must be non-null, since equals and hashCode call methods on it.
        return regionX == that.regionX && regionZ == that.regionZ && dimensionPath.equals(that.dimensionPath);
    }

    public String dimensionPath()
    {return dimensionPath;}

    public int regionZ()
    {return regionZ;}

    public int regionX()
    {return regionX;}

    @Override
    public int hashCode() {
        // Combines the three fields with the usual multiplier 31, using the same fields as equals
        // so equal keys hash alike.
        int result = Integer.hashCode(regionX);
        result = 31 * result + Integer.hashCode(regionZ);
        result = 31 * result + dimensionPath.hashCode();
        return result;
    }
}
