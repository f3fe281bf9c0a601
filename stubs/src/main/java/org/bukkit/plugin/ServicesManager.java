// Stand-in for the Bukkit API's ServicesManager: the provider a plugin registered for a service class.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

	public <T> void register(Class<T> service, T provider) {providers.put(service, new RegisteredServiceProvider<>(provider));}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {return (RegisteredServiceProvider<T>) providers.get(service);}
}
