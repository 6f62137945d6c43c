/*
 * Captures the generic List<Alert> type for Gson serialization of alert lists.
 */
package app.portfolio;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AlertListType extends TypeToken<List<Alert>> { }
