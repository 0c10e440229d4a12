/*
 * Marker interface for maps passed to pathfinding; it declares no methods.
 */
package com.lordalin.inspireme.pathx.core;

public interface Map {
}
