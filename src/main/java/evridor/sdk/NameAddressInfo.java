package evridor.sdk;

import com.jalnetec.nb.data.Pair;

import java.util.Vector;

/**
 * The reply of a profile request: the set-value (primary) and get-value (secondary) pairs, the
 * default flag, the target user, the version, and the error code (name2) and description
 * (address) of an error-msg.
 */
public class NameAddressInfo
{
	private Vector primaryPairs = new Vector();
	private Vector secondaryPairs = new Vector();
	private boolean isDefault;
	private String targetUser;
	private int version;
	private String name2;
	private String address;

	public Vector getPrimaryPairs()
	{
		return primaryPairs;
	}

	public Vector getSecondaryPairs()
	{
		return secondaryPairs;
	}

	public void addPrimaryPair(Pair pair)
	{
		primaryPairs.addElement(pair);
	}

	public void addSecondaryPair(Pair pair)
	{
		secondaryPairs.addElement(pair);
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public String getTargetUser()
	{
		return targetUser;
	}

	public void setTargetUser(String targetUser)
	{
		this.targetUser = targetUser;
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public String getName2()
	{
		return name2;
	}

	public void setName2(String name2)
	{
		this.name2 = name2;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}
}
