/*
 * Adds identity, versioning and deletion tracking to the AbstractSchema tree: each node carries
 * _i, _t, _d and _v, a transient dirty flag, and a list of ObsoleteItem records for children it
 * has removed. Every setter and child mutation goes through setDirty, which raises _v by one and
 * restamps _t from server time. isDirty and setClean walk the children recursively, so a change
 * deep in the tree shows at the root. The four values are written to XML attributes by
 * updateElement and read back by the readElement overloads, which assign fields directly and skip
 * setDirty.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import com.lanretro.sepm.core.common.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;

//------------------------------------------------------------------------------
/**
* The base class of all configuration objects with Children.
*/
public abstract class ConfigObject extends AbstractSchema
{

  static final long serialVersionUID = 1L;
	/**
	 * Attribute names under which updateElement writes, and the readElement overloads read, the
	 * four fields of the same names.
	 */
	private static final String _I = "_i";
	private static final String _T = "_t";
	private static final String _D = "_d";
  private static final String _V = "_v";

	private String _i;
	private long _t;
	private boolean _d;
	private long _v;

	public ConfigObject()
	{
		super();
	}

  /**
   * Not called by the constructor, so a caller must invoke it to get a fresh id and stamp; because
   * setDirty runs last, _v ends at 2, not 1, and _t is stamped a second time.
   */
  public void init() {
    _i = GUIDGenerator.generateGUIDAsString(); /* objects id: a guid */
    _t = DateTimeUtil.getServerTime(); /* objects age in milliseconds since 1.1.1970 */
    _v = 1; /* objects version number */
    _d = false; /* specifies whether an object has been deleted */
    setDirty();
  }

	// ---------------------------
	// _i: objects id: a guid
	// ---------------------------
	public String getI()
	{
		return _i;
	}

	/**
	 * setDirty runs first, so the new value wins over anything setDirty changed; the same holds
	 * for the other setters.
	 */
	public void setI(String value)
	{
		setDirty();
		_i = value;
	}


	// ---------------------------
	// _t: objects age in milliseconds since 1.1.1970
	// ---------------------------
	public long getT()
	{
		return _t;
	}

	/**
	 * setDirty restamps _t with server time, which the assignment below then overwrites, so the
	 * stored value is exactly the argument.
	 */
	public void setT(long value)
	{
		setDirty();
		_t = value;
	}

	// ---------------------------
	// _d: specifies whether an object has been deleted
	// ---------------------------
	public boolean getD()
	{
		return _d;
	}

	public void setD(boolean value)
	{
		setDirty();
		_d = value;
	}

	// ---------------------------
	// _v: objects version number
	// ---------------------------
	public long getV()
	{
		return _v;
	}

	/**
	 * setDirty bumps _v before the assignment, so setV(5) leaves _v at 5, not 6.
	 */
	public void setV(long value)
	{
		setDirty();
		_v = value;
	}

	// ---------------------------
	// last modification time
	// ---------------------------
	public long getLastModifyTime()
	{
		return 0;
	}

  // ---------------------------
  // --- Methods for dirty
  // ---------------------------

  public boolean isDirty() {
    if (!dirty && children != null) {
      Iterator<Integer> iter = children.keySet().iterator();
      while (iter.hasNext()) {
        Integer key = iter.next();
        ChildGroup obj = children.get(key);
        for (int i = 0; i < obj.size(); i++) {
          ConfigObject child = (ConfigObject)obj.get(i);
          if (child.isDirty()) return true;
        }
      }
      return false;
    }
    return dirty;
  }

  /**
   * Each call adds one to _v, so a single addChild on an object at version 3 leaves it at 4; the
   * parent is not touched, and isDirty reaches it only through the recursive check.
   */
  public void setDirty() {
    _v++;
    _t = DateTimeUtil.getServerTime(); /* objects age in milliseconds since 1.1.1970 */
    dirty = true;
  }

  /**
   * Clears the flag on this node and every descendant, the counterpart to the recursive isDirty.
   */
  public void setClean() {
    dirty = false;
    if (children == null) return;
    Iterator<Integer> iter = children.keySet().iterator();
    while (iter.hasNext()) {
      Integer key = iter.next();
      ChildGroup obj = children.get(key);
      for (int i = 0; i < obj.size(); i++) {
        ConfigObject child = (ConfigObject)obj.get(i);
        child.setClean();
      }
    }
  }

  /**
   * Clears only this node; the argument is not read and children keep their flags.
   */
  protected void setClean(boolean recursive) {
    dirty = false;
  }

  // ---------------------------
  // --- ObsoleteItem methods
  // ---------------------------

  private transient boolean dirty;

	//------------------------------------------------------------------------------
	protected ArrayList<ObsoleteItem> obsoleteItems = new ArrayList<ObsoleteItem>();

	//------------------------------------------------------------------------------
	protected void addObsoleteItem(ObsoleteItem value)
	{
		setDirty();
		obsoleteItems.add(value);
	}

	public void removeObsoleteItem(ObsoleteItem value)
	{
		setDirty();
		obsoleteItems.remove(value);
	}

	//------------------------------------------------------------------------------
	public int getObsoleteItemCount()
	{
		return obsoleteItems.size();
	}

	protected void addObsoleteItem(int index, ObsoleteItem value)
	{
		setDirty();
		obsoleteItems.add(index, value);
	}

	public ObsoleteItem[] getObsoleteItem()
	{
		return obsoleteItems.toArray(new ObsoleteItem[obsoleteItems.size()]);
	}

	//------------------------------------------------------------------------------
	public ObsoleteItem getObsoleteItem(int index)
	{
		return obsoleteItems.get(index);
	}

	public boolean isDeleted()
	{
		return this.getD();
	}

	/**
	 * Goes through setD, so marking for delete also bumps _v and restamps _t.
	 */
	public void markForDelete(){
		this.setD(true);
	}

	// ---------------------------
	// --- Container methods
	// ---------------------------

	public void removeChild(AbstractSchema value)
	{
		super.removeChild(value);
		// add obsolete item
		addObsoleteItem(new ObsoleteItem(((ConfigObject) value).getI()));
	}

	/**
	 * A child whose id matches a recorded ObsoleteItem gets a newly generated id, so a removed id
	 * is not reused; setI on the child also bumps the child's own version.
	 */
	public void addChild(AbstractSchema value)
	{
		super.addChild(value);
    setDirty();
		// check for reinserted obsolete items
		if (obsoleteItems.contains(new ObsoleteItem(((ConfigObject) value).getI())))
		{
			((ConfigObject) value).setI(GUIDGenerator.generateGUIDAsString());
		}
	}

	/**
	 * Same reinsert check as addChild, applied after positional insertion.
	 */
	public void addChild(int index, AbstractSchema value)
	{
		super.addChild(index, value);
    setDirty();
		// check for reinserted obsolete items
		if (obsoleteItems.contains(new ObsoleteItem(((ConfigObject) value).getI())))
		{
			((ConfigObject) value).setI(GUIDGenerator.generateGUIDAsString());
		}
	}

	/**
	 * Same reinsert check as addChild, applied to a replaced child.
	 */
	public void setChild(AbstractSchema value)
	{
		super.setChild(value);
    setDirty();
		// check for reinserted obsolete items
		if (obsoleteItems.contains(new ObsoleteItem(((ConfigObject) value).getI())))
		{
			((ConfigObject) value).setI(GUIDGenerator.generateGUIDAsString());
		}
	}

	/**
	 * Same reinsert check as addChild, applied to a positional replacement.
	 */
	public void setChild(int index, AbstractSchema value)
	{
		super.setChild(index, value);
    setDirty();
		// check for reinserted obsolete items
		if (obsoleteItems.contains(new ObsoleteItem(((ConfigObject) value).getI())))
		{
			((ConfigObject) value).setI(GUIDGenerator.generateGUIDAsString());
		}
	}

	// ---------------------------
	// --- Other methods
	// ---------------------------

	public TopLevelObject getTopLevelObject()
	{
		AbstractSchema obj = this;

		while (!(obj instanceof TopLevelObject)) {
			AbstractSchema p = obj.getParent();
			if (p == null) {
				break;
			}
			obj = p;
		}
		if (obj instanceof TopLevelObject){
			return (TopLevelObject)obj;
		}else {
			return null;
		}
	}

	// Try to find a configuration object below and under the anchor by _i
	public ConfigObject findChild(String _i) {
		if (_i.equals(this._i)) return this;
		Vector<Transportable> v = getChildren();
		for (int i=0; i<v.size(); i++) {
			ConfigObject obj = (ConfigObject)v.get(i);
			ConfigObject child = obj.findChild(_i);
			if (child != null) return child;
		}
		return null;
	}

	@Override
	public void clear()
	{
		// Clears the obsolete list too, so a cleared object no longer renames reinserted children.
		super.clear();
		obsoleteItems.clear();
	}

	@Override
	public void copyChild(AbstractSchema schema)
	{
		// Takes the source's list reference itself, so both objects share one obsolete list
		// afterwards, unlike clone which copies it.
		super.copyChild(schema);
		obsoleteItems = ((ConfigObject) schema).obsoleteItems;
	}
	
	/**
	 * Assigns directly rather than through setV and setT, so no extra version bump or restamp
	 * happens.
	 */
	public void readElement(long version, long time) {
		_v = version;
    _t = time;
  }

	public MetadataAttributes getMetadataAttributes() {
	  return null;
	}
	
  /**
   * Values go out as decimal or boolean text, for example _v 7 becomes "7".
   */
  protected void updateElement(Element element) {
    element.setAttribute(_I, _i);
    element.setAttribute(_T, "" + _t);
    element.setAttribute(_D, "" + _d);
    element.setAttribute(_V, "" + _v);

  }


  /**
   * _i is required and raises ValidationException when absent; _t, _d and _v are optional and keep
   * their current values when missing, while a non-numeric _t or _v raises ValidationException.
   * Any _d text other than "true", ignoring case, reads as false.
   */
  protected void readElement(Element element) throws ValidationException {
    _i = XMLHelper.getAttribute(element, _I);
    if (_i == null)
      throw new ValidationException(getObjectTypeName() + "/" + _I + ": attribute is required!");

    String value = XMLHelper.getAttribute(element, _T);
    if (value != null) {
      try {
        _t = Long.parseLong(value);
      }
      catch (NumberFormatException e) {
        throw new ValidationException(getObjectTypeName() + "/" + _T + ": invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, _D);
    if (value != null) _d = Boolean.valueOf(value).booleanValue();

    value = XMLHelper.getAttribute(element, _V);
    if (value != null) {
      try {
        _v = Long.parseLong(value);
      }
      catch (NumberFormatException e) {
        throw new ValidationException(getObjectTypeName() + "/" + _V + ": invalid attribute value:" + value + "!");
      }
    }
  }

	/**
	 * SAX counterpart of the Element reader with the same required and optional rules.
	 */
	protected void readElement(Attributes attris)
    throws ValidationException
  {

    _i = attris.getValue(_I);
    if (_i == null)
      throw new ValidationException(getObjectTypeName() + "/" + _I + ": attribute is required!");

		String value = attris.getValue(_T);
    if (value != null) {
      try {
        _t = Long.parseLong(value);
      }
      catch (NumberFormatException e) {
        throw new ValidationException(getObjectTypeName() + "/" + _T + ": invalid attribute value:" + value + "!");
      }
    }
		value = attris.getValue(_D);
		if (value != null) _d = Boolean.valueOf(value).booleanValue();

    value = attris.getValue(_V);
		if (value != null) {
			try {
        _v = Long.parseLong(value);
      }
      catch (NumberFormatException e) {
        throw new ValidationException(getObjectTypeName() + "/" + _V + ": invalid attribute value:" + value + "!");
      }
		}
  }

  /**
   * Sets all four values directly, with no setDirty call.
   */
  protected void readElement(String _ia, boolean _da, long _ta, long _va) {
    _i = _ia;
    _v = _va;
    _t = _ta;
    _d = _da;
  }

	@Override
	public Object clone(){
		ConfigObject obj = (ConfigObject) super.clone();
		obj.obsoleteItems = new ArrayList<ObsoleteItem>();
		for(ObsoleteItem item : obsoleteItems){
			obj.obsoleteItems.add((ObsoleteItem)item.clone());
		}
		return obj;
	}

	@Override
	public boolean equals(Object obj){
		if (this == obj) {
			return true;
		}
		else if (obj != null && obj instanceof ConfigObject && super.equals(obj)) {

			ConfigObject other = (ConfigObject) obj;

			if (!this._i.equals(other._i)) {
				return false;
			}
			if (this._t != other._t) {
				return false;
			}
			if (this._d != other._d) {
				return false;
			}
			if (this._v != other._v) {
				return false;
			}
			if (this.dirty != other.dirty) {
				return false;
			}
			if (!this.obsoleteItems.equals(other.obsoleteItems)) {
				return false;
			}

			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode(){
		return _i.hashCode();
	}

}
