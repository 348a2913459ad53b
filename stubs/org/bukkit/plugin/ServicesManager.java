// Stand-in for Bukkit's ServicesManager (the hybrid game server).
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one provider per service, replaced on re-registration, unlike Bukkit, which keeps several
 * ranked by priority.
 */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) registrations.get(service);
    }

    public <T> void register(Class<T> service, T provider) {
        registrations.put(service, new RegisteredServiceProvider<>(provider));
    }
}
