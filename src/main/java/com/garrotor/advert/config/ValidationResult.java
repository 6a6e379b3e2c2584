package com.garrotor.advert.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the check of a configuration response found, and the registry read from it. Only errors
 * make it invalid.
 */
class ValidationResult {
    final List<String> errors = new ArrayList<>();
    final List<String> warnings = new ArrayList<>();
    final Map<String, List<String>> unknownKeys = new HashMap<>();
    ComponentRegistry response;

    boolean isValid() {
        return errors.isEmpty();
    }
}
