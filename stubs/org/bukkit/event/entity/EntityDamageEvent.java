// Stand-in of Bukkit 1.8.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Cannot be cancelled here, unlike Bukkit's EntityDamageEvent.
 */
public class EntityDamageEvent {
	private final Entity entity;

	public EntityDamageEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
