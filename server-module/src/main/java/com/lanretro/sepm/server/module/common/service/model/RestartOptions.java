package com.lanretro.sepm.server.module.common.service.model;

/**
 * Plain holder for restart settings; ints default to 0 and strings to null, and no value is
 * range-checked or validated here.
 */
public class RestartOptions {
	private int restartMethod; 
	private int scheduleType;  
	private int scheduleDay;   
	/**
	 * The schedule day and time are bare ints; no unit or range is fixed by this class.
	 */
	private int scheduleTime;  
	/**
	 * The randomize flag and the randomize value are set separately; changing one never changes
	 * the other.
	 */
	private String randomize;     
	private int randomizeValue;
	private String promptType; 
	private String promptValue;
	private String restartMessage;
	/**
	 * The hard restart and auto start settings are strings, not booleans, so callers must agree on
	 * the values they hold.
	 */
	private String hardRestart;   
	private String autoStart;     
	
	/**
	 * @return the restartMethod
	 */
	public int getRestartMethod() {
		return restartMethod;
	}
	/**
	 * @param restartMethod the restartMethod to set
	 */
	public void setRestartMethod(int restartMethod) {
		this.restartMethod = restartMethod;
	}
	/**
	 * @return the scheduleType
	 */
	public int getScheduleType() {
		return scheduleType;
	}
	/**
	 * @param scheduleType the scheduleType to set
	 */
	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}
	/**
	 * @return the scheduleDay
	 */
	public int getScheduleDay() {
		return scheduleDay;
	}
	/**
	 * @param scheduleDay the scheduleDay to set
	 */
	public void setScheduleDay(int scheduleDay) {
		this.scheduleDay = scheduleDay;
	}
	/**
	 * @return the scheduleTime
	 */
	public int getScheduleTime() {
		return scheduleTime;
	}
	/**
	 * @param scheduleTime the scheduleTime to set
	 */
	public void setScheduleTime(int scheduleTime) {
		this.scheduleTime = scheduleTime;
	}
	/**
	 * @return the randomize
	 */
	public String getRandomize() {
		return randomize;
	}
	/**
	 * @param randomize the randomize to set
	 */
	public void setRandomize(String randomize) {
		this.randomize = randomize;
	}
	/**
	 * @return the randomizeValue
	 */
	public int getRandomizeValue() {
		return randomizeValue;
	}
	/**
	 * @param randomizeValue the randomizeValue to set
	 */
	public void setRandomizeValue(int randomizeValue) {
		this.randomizeValue = randomizeValue;
	}
	/**
	 * @return the promptType
	 */
	public String getPromptType() {
		return promptType;
	}
	/**
	 * @param promptType the promptType to set
	 */
	public void setPromptType(String promptType) {
		this.promptType = promptType;
	}
	/**
	 * @return the promptValue
	 */
	public String getPromptValue() {
		return promptValue;
	}
	/**
	 * @param promptValue the promptValue to set
	 */
	public void setPromptValue(String promptValue) {
		this.promptValue = promptValue;
	}
	/**
	 * @return the restartMessage
	 */
	public String getRestartMessage() {
		return restartMessage;
	}
	/**
	 * @param restartMessage the restartMessage to set
	 */
	public void setRestartMessage(String restartMessage) {
		this.restartMessage = restartMessage;
	}
	/**
	 * @return the hardRestart
	 */
	public String getHardRestart() {
		return hardRestart;
	}
	/**
	 * @param hardRestart the hardRestart to set
	 */
	public void setHardRestart(String hardRestart) {
		this.hardRestart = hardRestart;
	}
	/**
	 * These accessors are named AutoRestart but read and write the autoStart field; bean tools
	 * that go by accessor names see the property as autoRestart.
	 */
	public String getAutoRestart() {
		return autoStart;
	}
	public void setAutoRestart(String autoStart) {
		this.autoStart = autoStart;
	}
	
}
