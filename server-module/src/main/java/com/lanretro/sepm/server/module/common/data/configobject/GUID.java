/*
 * Wraps a UUID and converts it to and from a 32-character form with no dashes. The String
 * constructor splits such text into groups of 8, 4, 4, 4 and 12 characters, joins them with dashes
 * and parses the result; toString reverses this, removing the dashes at positions 8, 13, 18 and 23
 * and uppercasing the result.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.util.UUID;

public class GUID {

	private UUID id;
	
	public GUID(UUID id) {
		this.id = id;
	}
	
	/**
	 * Text shorter than 20 characters fails in substring and surfaces as IllegalArgumentException;
	 * a parse error whose message contains a dash is replaced by one quoting the raw input, and
	 * any other is rethrown unchanged.
	 */
	public GUID(String id) {
		try {
			String part1 = id.substring(0,8);
			String part2 = id.substring(8,12);
			String part3 = id.substring(12,16);
			String part4 = id.substring(16,20);
			String part5 = id.substring(20);
			StringBuffer sb = new StringBuffer(part1).append("-").append(part2).append("-").append(part3).append("-").append(part4).append("-").append(part5);
			this.id = java.util.UUID.fromString(sb.toString());
		} catch(IllegalArgumentException illegalArgumentException){
		    String errorMessage = illegalArgumentException.getMessage();
		    if(errorMessage != null && errorMessage.contains("-"))
		    {
		        throw new IllegalArgumentException("Invalid input string : " + id);// This error is because of "-"
		    } else {
		        throw illegalArgumentException;
		    }
		}catch (StringIndexOutOfBoundsException indexOutofBoundException) {
		    String errorMessage = indexOutofBoundException.getMessage();
            throw new IllegalArgumentException(errorMessage);
        }
	}
	
	public UUID getID() {
		return id;
	}

	public void setID(UUID id) {
		this.id = id;
	}
	
	/**
	 * Hash depends only on the wrapped UUID, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (id == null ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof GUID)
			return getID().equals(((GUID)obj).getID());
		else
			return false;
	}

	@Override 
	public String toString() {
		String id = getID().toString().toUpperCase();
		String part1 = id.substring(0,8);
		String part2 = id.substring(9,13);
		String part3 = id.substring(14,18);
		String part4 = id.substring(19,23);
		String part5 = id.substring(24);
		StringBuffer sb = new StringBuffer(part1).append(part2).append(part3).append(part4).append(part5);
		return sb.toString();
	}
}
