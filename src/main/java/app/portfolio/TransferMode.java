package app.portfolio;

/**
 * Whether a transfer leaves the entries in the source (COPY) or takes them out (MOVE).
 */
public enum TransferMode
{
	COPY, MOVE
}
