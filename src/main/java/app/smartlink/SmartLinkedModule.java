/*
 * Holds the mac, ip, id and uuid of one linked module. A lazily created shared instance is
 * available through getInstance. Plain setters write to the object they are called on.
 * setLinkedModule instead writes mac, ip and id into the shared instance, so getInstance must have
 * run before it is called.
 */
package app.smartlink;

import java.io.Serializable;

@SuppressWarnings ({"CloneableClassWithoutClone", "ClassWithoutLogger"})
public class SmartLinkedModule implements Serializable
{
	private static final long serialVersionUID = 833195854008521358L;
	// volatile so the double-checked read in getInstance sees a fully constructed object.
	private static volatile SmartLinkedModule instance;

	public static synchronized SmartLinkedModule getInstance ()
	{
		if (null == instance) {
			synchronized (SmartLinkedModule.class) {
				if (null == instance) {
					instance = new SmartLinkedModule ();
				}
			}
		}
		return instance;
	}

	private String mac;
	private String ip;
	private String id;
	private String uuid;

	public SmartLinkedModule ()
	{
	}

	public String getId ()
	{
		return id;
	}

	public String getIp ()
	{
		return ip;
	}

	public String getMac ()
	{
		return mac;
	}

	public String getUuid ()
	{
		return uuid;
	}

	public void setId (String id)
	{
		this.id = id;
	}

	public void setIp (String ip)
	{
		this.ip = ip;
	}

	// Ignores this and updates the shared instance. If getInstance has never been called, instance
	// is null and this throws NullPointerException.
	public void setLinkedModule (String mac, String ip, String id)
	{
		SmartLinkedModule.instance.id = id;
		SmartLinkedModule.instance.ip = ip;
		SmartLinkedModule.instance.mac = mac;
	}

	public void setMac (String mac)
	{
		this.mac = mac;
	}

	// Keeps only the second colon-separated field when there is more than one: "ab:cd:ef" becomes
	// "cd" and ":x" becomes "x". "x:" splits to a single field, because trailing empty strings are
	// dropped, so it is stored whole. A null argument throws NullPointerException.
	public void setUuid (String uuid)
	{
		if (uuid.split (":").length > 1) {
			this.uuid = uuid.split (":")[1];
		} else {
			this.uuid = uuid;
		}
	}

	@Override
	public String toString ()
	{
		StringBuilder sb = new StringBuilder ("SmartLinkedModule{");
		sb.append ("mac='").append (mac).append ('\'');
		sb.append (", ip='").append (ip).append ('\'');
		sb.append (", id='").append (id).append ('\'');
		sb.append (", uuid='").append (uuid).append ('\'');
		sb.append ('}');
		return sb.toString ();
	}
}
