/*
 * Covers what happens at server level. On enable the plug-in writes database.yml and hooks the
 * economy; on disable it saves turrets and restores them on the next start. The console's list,
 * price, stats and help replies are checked too. Restarts go through ServerTest's stop and start,
 * which reuse the same temporary plugins folder, so the database carries over.
 */
package ru.Zensavio.striketurrets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Enable, disable, persistence and the console's commands. */
class ServerJobsTest extends ServerTest {
	/**
	 * The log line written when no Economy service is registered.
	 */
	static final String NO_ECONOMY = "[SEVERE] [StrikeTurrets] Не удалось синхронизироваться с плагином экономики.";

	@Test
	void enableMakesTheDatabaseAndHooksTheEconomy() throws Exception {
		assertTrue(database().startsWith("turrets:"));
		assertFalse(server.log.contains(NO_ECONOMY));
		stop();
		start(false);
		assertTrue(server.log.contains(NO_ECONOMY));
		assertTrue(console("tr").contains("§cStrike§eTurrets"));
	}

	@Test
	void turretsOutliveARestart() throws Exception {
		Player steve = join("Steve");
		place(steve, "TR-100-MNG-AN", 3, 3);
		// Loads chunk 5, 5, which holds block 85 because 85 >> 4 is 5, so the second turret can be
		// placed there.
		world.getChunkAt(5, 5);
		ArmorStand stand = place(steve, "TR-50-PST-MN", 85, 85);
		// 30 of 50 health is stored as 30.0 and listed as 60%.
		stand.setHealth(30);
		stop();
		assertTrue(stand.isDead());
		assertTrue(database().contains("owner: Steve"));
		assertTrue(database().contains("health: 30.0"));
		// Steve is known before enable, so the stored owner can be resolved; a restart without him
		// leaves turrets stored.
		start(true, "Steve");
		// Only the turret near spawn comes back at once; the one at 85, 85 waits for its chunk.
		assertEquals(1, stands().size());
		assertTrue(console("turel list Steve").contains("§a§l● §eТурель: §cTR-100-MNG-AN §eСостояние: §c100% §eЛокация: §c[(world) 3, 65, 3]"));
		world.getChunkAt(5, 5);
		assertEquals(30, stands().get(1).getHealth());
		assertEquals("§cТурель Steve", stands().get(1).getCustomName());
		assertTrue(console("turel list Steve").contains("§a§l● §eТурель: §cTR-50-PST-MN §eСостояние: §c60% §eЛокация: §c[(world) 85, 65, 85]"));
	}

	@Test
	void listShowsLiveAndStoredTurretsOfThePlayer() throws Exception {
		Player steve = join("Steve");
		place(steve, "TR-50-PST-MN", 3, 3);
		world.getChunkAt(5, 5);
		place(steve, "TR-10-SHG-AN.PL", 85, 85);
		world.unloadChunk(5, 5);
		String list = console("turel list Steve");
		assertTrue(list.contains("§6Список турелей Steve:"));
		assertTrue(list.contains("§a§l● §eТурель: §cTR-50-PST-MN §eСостояние: §c100% §eЛокация: §c[(world) 3, 65, 3]"));
		// A stored turret is listed in another colour, with its raw stand coordinates 85.5, 65.0,
		// 85.5, while a live one shows block coordinates.
		assertTrue(list.contains("§8§l● §eТурель: §cTR-10-SHG-AN.PL §eСостояние: §c100% §eЛокация: §c[(world) 85.5, 65.0, 85.5]"));
		assertFalse(console("turel list Alex").contains("Турель:"));
	}

	@Test
	void priceFollowsTheModel() {
		assertTrue(console("turel price TR-100-RFL-PL.MN").contains("§aМодель §7TR-100-RFL-PL.MN §aоценивается в §e8200 §aмонет."));
		// Health 0 is refused as a model and answered with the construction hint.
		String refusal = console("turel price TR-0-RFL-PL");
		assertTrue(refusal.contains("§cНекорректная модель турели."));
		assertTrue(refusal.contains("§6Конструкция модели: §eTR-<здоровье>-<оружие>-<цели>"));
	}

	@Test
	void statsCountTurretsAndShots() {
		assertTrue(console("turel stats").contains("§7Турели (активные/неактивные/всего): §e0/0/0"));
		place(join("Steve"), "TR-50-PST-MN", 3, 3);
		String stats = console("turel stats");
		// Counts are active/inactive/total; one live turret gives 1/0/1.
		assertTrue(stats.contains("§e1/0/1"));
		assertTrue(stats.contains("§7Произведено выстрелов: §e0"));
	}

	@Test
	void anyOtherInputGetsTheHelp() {
		String help = console("tr what");
		assertTrue(help.contains("§cStrike§eTurrets §61.0"));
		assertTrue(help.contains("§a§l● §b/tr list [игрок] - §7Отобразить список турелей"));
	}
}
