/*
 * Plain mutable settings: surname, name length, gender, and birth date and time.
 */
package net.ixravik;

class KernelSettings {
	public String familyName = "";
	public int nameLength = 2;
	public boolean isBoy = true;
	public int year = -1;
	public int monthOfYear = 1;
	public int dayOfMonth = 1;
	public int hourOfDay = -1;
	public int minute = 0;
}
