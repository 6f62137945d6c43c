/*
 * Receives each row of an export walk; write failures surface as IOException.
 */
package app.portfolio;

import java.io.IOException;

public interface ItemVisitor {
	void visit(SortableRow item) throws IOException;
}
