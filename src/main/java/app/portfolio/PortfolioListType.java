/*
 * Captures List<PortfolioModel> as a runtime Type for Gson's toJsonTree.
 */
package app.portfolio;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PortfolioListType extends TypeToken<List<PortfolioModel>> { }
