package koinmodule;

import java.util.Map;

import org.koin.core.instance.InstanceFactory;
import org.koin.core.module.Module;

/**
 * Copies the definitions of one Koin module into another (Koin 3.1 has no module includes; its
 * Kotlin API hides the definition table, its Java view does not).
 */
final class ModuleJoin {
    private ModuleJoin() {}

    static void copy(Module from, Module to) {
        for (Map.Entry<String, InstanceFactory<?>> entry : from.getMappings().entrySet()) {
            // With allowOverride false, a key already in the target is not overridden. No two
            // parts may define the same type and qualifier.
            to.saveMapping(entry.getKey(), entry.getValue(), false);
        }
        // Eager instances and scopes are carried over as well, or the parts' createdAtStart and
        // scoped definitions would be lost.
        to.getEagerInstances().addAll(from.getEagerInstances());
        to.getScopes().addAll(from.getScopes());
    }
}
