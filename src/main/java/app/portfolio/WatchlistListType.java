package app.portfolio;

import java.util.List;

/**
 * Captures List<Watchlist> for Gson's toJsonTree in SyncJsonCodec.
 */
final class WatchlistListType extends TypeToken<List<Watchlist>> { }
