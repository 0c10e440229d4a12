/*
 * A* search whose single method returns the computed path.
 */
package com.lordalin.inspireme.pathx.core.astar;

import com.lordalin.inspireme.pathx.core.Path;

public interface Astar {
	Path getPath();
}
