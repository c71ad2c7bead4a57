/*
 * Gson type token for a map of string keys to ServiceConfiguration values.
 */
package app.config;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class ServiceConfigMapType extends TypeToken<HashMap<String, ServiceConfiguration>> {
}
