/*
 * Callback pair Pet hands to GameService; Pet turns each call into a handler message.
 */
package com.dalnovan.pet;

public interface PetEventListener {
	public abstract void updatePetContext();
	public abstract void remind();
}
