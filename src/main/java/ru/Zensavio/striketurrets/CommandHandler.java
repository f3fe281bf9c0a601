/*
 * Handles the plugin's subcommands by matching args[0] against list, get, buy, price and stats,
 * and every branch answers the sender and returns true. Turret data comes from Utils lookups and
 * from DatabaseManager's in-memory active and inactive sets. Each model argument is checked with
 * Utils.validateModel before an item or price is produced. Input that matches no branch, such as
 * get from a sender without an inventory or buy from a non-player, falls through to the usage text
 * at the end.
 */
package ru.Zensavio.striketurrets;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CommandHandler implements CommandExecutor {

    /**
     * Sent only by the get branch, which is the only branch that checks a permission.
     */
    String noHavePermissionMsg = "§cВы не имеете доступа к данной команде.";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // With one argument the sender's own turrets are listed, and a second argument names
        // another owner; with three or more arguments the sender's name is still used.
        if(args.length >= 1 && args[0].equalsIgnoreCase("list")) {
            String ownerName = sender.getName();
            if(args.length == 2) ownerName = args[1];
            sender.sendMessage("§6Список турелей " + ownerName + ":");
            // Active turrets are printed first with block coordinates taken from their live
            // Location, and then inactive snapshots follow.
            for(Turel tr : Utils.getActiveTurretsByPlayer(ownerName)) {
                String loc = "[(" + tr.getLocation().getWorld().getName() + ") " + tr.getLocation().getBlockX() + ", " + tr.getLocation().getBlockY() + ", " + tr.getLocation().getBlockZ() + "]";
                // Health is rounded up before the percentage, so 7.2 health out of 20 is passed to
                // Utils.percentageCalc as 8 and 20; §a gives active entries a green bullet and §8
                // gives inactive ones a dark gray bullet.
                sender.sendMessage("§a§l● §eТурель: §c" + tr.getModel() + " §eСостояние: §c" + Utils.percentageCalc(Math.ceil(tr.getHealth()), tr.getMaxHealth()) +"%" + " §eЛокация: §c" + loc);
            }
            for(TurelSnapshot ts : Utils.getInactiveTurretsByPlayer(ownerName)) {
                // Snapshot locations are stored as "world,x,y,z" by DatabaseManager, so
                // "world,10.5,64.0,-3.2" prints as "[(world) 10.5, 64.0, -3.2]", with the raw
                // doubles rather than block numbers.
                String loc = "[(" + ts.getLocation().split(",")[0] + ") " + ts.getLocation().split(",")[1] + ", " + ts.getLocation().split(",")[2] + ", " + ts.getLocation().split(",")[3] + "]";
                sender.sendMessage("§8§l● §eТурель: §c" + ts.getModel() + " §eСостояние: §c" + Utils.percentageCalc(Math.ceil(ts.getHealth()), ts.getMaxHealth()) +"%" + " §eЛокация: §c" + loc);
            }
            return true;
        }

        // Needs exactly two arguments and the StrikeTurrets.command.get permission, and it gives
        // the item for free.
        if(args.length == 2 && args[0].equalsIgnoreCase("get")) {
            if(!sender.hasPermission("StrikeTurrets.command.get")) { sender.sendMessage(noHavePermissionMsg); return true; }

            if(sender instanceof InventoryHolder) {
                if(!Utils.validateModel(args[1])) {
                    sender.sendMessage("§cНекорректная модель турели.");
                    sender.sendMessage(modelBuildGuide());
                    return true;
                }
                // addItem returns the stacks that did not fit, and each of them is dropped at the
                // sender's position so the item is not lost.
                for(ItemStack left : ((InventoryHolder)sender).getInventory().addItem(Utils.getTurelItem(args[1])).values())
                    ((Entity) sender).getWorld().dropItem(((Entity) sender).getLocation(), left);
                sender.sendMessage("§aВы получили турель " + args[1]);
                return true;
            }
        }

        if(args.length == 2 && args[0].equalsIgnoreCase("buy") && sender instanceof Player) {
            if(!Utils.validateModel(args[1])) {
                sender.sendMessage("§cНекорректная модель турели.");
                sender.sendMessage(modelBuildGuide());
                return true;
            }

            // The price comes from the model string alone, so the same model always costs what
            // Utils.getPriceByModel reports.
            int price = Utils.getPriceByModel(args[1]);

            // The balance check comes before any withdrawal, so a player who is short gets only
            // the price message and keeps their money.
            if(!StrikeTurrets.getEconomy().has((Player)sender,price)) {
                sender.sendMessage("§cДля приобретения данной модели турели необходимо " + price + " монет.");
                return true;
            }

            // Funds are withdrawn before the item is handed out; an item that does not fit is dropped
            // at the player's feet.
            StrikeTurrets.getEconomy().withdrawPlayer((Player)sender,price);
            for(ItemStack left : ((Player) sender).getInventory().addItem(Utils.getTurelItem(args[1])).values())
                ((Player) sender).getWorld().dropItem(((Player) sender).getLocation(), left);
            sender.sendMessage("§aВы получили турель §7" + args[1] + " §aза §e" + price + " §aмонет.");
            return true;
        }

        // Only reports a price, so any sender type may use it and nothing is changed.
        if(args.length == 2 && args[0].equalsIgnoreCase("price")) {
            if(!Utils.validateModel(args[1])) {
                sender.sendMessage("§cНекорректная модель турели.");
                sender.sendMessage(modelBuildGuide());
                return true;
            }
            int price = Utils.getPriceByModel(args[1]);
            sender.sendMessage("§aМодель §7" + args[1] + " §aоценивается в §e" + price + " §aмонет.");
            return true;
        }

        if(args.length == 1 && args[0].equalsIgnoreCase("stats")) {
            // Counts are the sizes of the two in-memory sets, so 3 active and 5 inactive turrets
            // print as "3/5/8"; the shot count is Worker's static counter.
            int active = DatabaseManager.getActiveTurrets().size();
            int inactive = DatabaseManager.getInactiveTurrets().size();
            int total = active + inactive;
            sender.sendMessage("§7Турели (активные/неактивные/всего): §e" + active + "/" + inactive + "/" + total);
            sender.sendMessage("§7Произведено выстрелов: §e" + Worker.shots);
            return true;
        }

        // Fallback help, where label echoes the alias that was typed so the shown commands match
        // it.
        sender.sendMessage("§cStrike§eTurrets §6" + StrikeTurrets.getInstance().getDescription().getVersion());
        sender.sendMessage("§a§l● §b/" + label + " get <модель> - §7Получить турель");
        sender.sendMessage("§a§l● §b/" + label + " buy <модель> - §7Приобрести турель");
        sender.sendMessage("§a§l● §b/" + label + " price <модель> - §7Узнать цену указанной модели");
        sender.sendMessage("§a§l● §b/" + label + " list [игрок] - §7Отобразить список турелей");
        sender.sendMessage("§a§l● §b/" + label + " stats - §7Отробразить статистику по всем турелям");
        return true;
    }

    /**
     * Builds the text of the model format TR-<health>-<weapon>-<targets> as one string with \n
     * separators, so it is sent as a single message after an invalid model.
     */
    private String modelBuildGuide() {
        StringBuilder stb = new StringBuilder();
        stb.append("§6Конструкция модели: §eTR-<здоровье>-<оружие>-<цели>\n");
        stb.append(" §7<здоровье> - §2Запас прочности [числовое значение в диапазоне 1-1024]\n");
        stb.append(" §7<оружие> - §2Тип вооружения установки [PST, SHG, MNG, WTH, RFL и BZK]\n");
        stb.append(" §7<цели> - §2Цели, которые турель будет атаковать [PL, AN и MN]\n");
        stb.append("§c* §ePST - §6пистолет §c| §eSHG - §6дробовик §c| §eMNG - §6пулемёт \n  §eWTH - §6иссушитель §c| §eRFL - §6винтовка §c| §eBZK - §6гранатомёт\n");
        stb.append("§c* §ePL - §6игроки §c| §eAN - §6животные §c| §eMN - §6монстры");
        return stb.toString();
    }
}
