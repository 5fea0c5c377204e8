package com.seltalix.util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Carries the pay list (one map per entry) through a Bundle.
 */
public class SerializableList implements Serializable {

	/**
	 * Keep this value fixed, so that state written with this class can still be read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The values in the maps must be Serializable as well, or writing the Bundle fails.
	 */
	private List<Map<String, Object>> list;

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
}
