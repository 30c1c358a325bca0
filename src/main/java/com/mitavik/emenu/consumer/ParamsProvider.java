/*
 * Contract for any source that supplies its values as a string-to-string map.
 */
package com.mitavik.emenu.consumer;

import java.util.Map;

public interface ParamsProvider
{
    Map<String, String> getParams();
}
