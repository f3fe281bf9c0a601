// Stand-in for the Bukkit API's AttributeInstance: a base value with no modifiers.
package org.bukkit.attribute;

public class AttributeInstance {
	private volatile double baseValue;

	public AttributeInstance(double baseValue) {this.baseValue = baseValue;}

	public void setBaseValue(double baseValue) {this.baseValue = baseValue;}

	public double getValue() {return baseValue;}
}
