package de.teltavia.common.theme;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the theme variables, property objects and paths.
 */
public class ThemeData
{
    /** Directory. */
    public String dir;
    public String name;
    public String language;
    /** Design screen width to use for scaling. */
    public float designWidth;
    /** Design screen height to use for scaling. */
    public float designHeight;
    /** A list of special filters to be applied globally. */
    public ThemePropertyFilterEnum[] specialFilters;
    /**
     * Both lists keep insertion order and accept duplicates.
     */
    public List<ThemeProperty> propertyObjects = new LinkedList<ThemeProperty>();
    public List<PathProperty> paths = new LinkedList<PathProperty>();
    public Map<String, Object> properties = new HashMap<String, Object>();

    public void add(String key, Object value)
    {
        // A second add with the same key replaces the earlier value.
        this.properties.put(key, value);
    }

    public Object get(String key)
    {
        // Returns null both for an unknown key and for a key stored with a null value.
        return this.properties.get(key);
    }

    public void add(ThemeProperty sp)
    {
        this.propertyObjects.add(sp);
    }

    public void add(PathProperty p)
    {
        this.paths.add(p);
    }
}
