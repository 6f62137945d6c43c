/*
 * Captures List<Watchlist> as a Type, so Gson applies WatchlistSerializer per element.
 */
package app.portfolio;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WatchlistListType extends TypeToken<List<Watchlist>> { }
