/*
 * Carries one set of restart options as a plain holder with a getter and setter for each field,
 * and no logic of its own. Every field uses a wrapper type, so each value stays null until it is
 * set, and a caller must check for null before unboxing it.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.BaseTO;

public class RestartOptionsTO implements BaseTO
{
	private Integer restartMethod;

	/**
	 * Schedule type, day and time are separate integers, and nothing checks them together, so any
	 * one can be set without the others.
	 */
	private Integer scheduleType;
	private Integer scheduleDay;
	private Integer scheduleTime;

	/**
	 * The randomize flag and randomizeValue are independent, so setting the value does not turn on
	 * the flag.
	 */
	private Boolean randomize;
	private Integer randomizeValue;

	private Integer promptType;
	private Integer promptValue;

	private String restartMessage;
	private Boolean hardRestart;
	/**
	 * This field is reached only through getAutoRestart and setAutoRestart, so bean-style access
	 * sees it as autoRestart rather than autoStart.
	 */
	private Boolean autoStart;

	public Integer getRestartMethod()
	{
		return restartMethod;
	}

	public void setRestartMethod(Integer restartMethod)
	{
		this.restartMethod = restartMethod;
	}

	public Integer getScheduleType()
	{
		return scheduleType;
	}

	public void setScheduleType(Integer scheduleType)
	{
		this.scheduleType = scheduleType;
	}

	public Integer getScheduleDay()
	{
		return scheduleDay;
	}

	public void setScheduleDay(Integer scheduleDay)
	{
		this.scheduleDay = scheduleDay;
	}

	public Integer getScheduleTime()
	{
		return scheduleTime;
	}

	public void setScheduleTime(Integer scheduleTime)
	{
		this.scheduleTime = scheduleTime;
	}

	public Boolean getRandomize()
	{
		return randomize;
	}

	public void setRandomize(Boolean randomize)
	{
		this.randomize = randomize;
	}

	public Integer getRandomizeValue()
	{
		return randomizeValue;
	}

	public void setRandomizeValue(Integer randomizeValue)
	{
		this.randomizeValue = randomizeValue;
	}

	public Integer getPromptType()
	{
		return promptType;
	}

	public void setPromptType(Integer promptType)
	{
		this.promptType = promptType;
	}

	public Integer getPromptValue()
	{
		return promptValue;
	}

	public void setPromptValue(Integer promptValue)
	{
		this.promptValue = promptValue;
	}

	public String getRestartMessage()
	{
		return restartMessage;
	}

	public void setRestartMessage(String restartMessage)
	{
		this.restartMessage = restartMessage;
	}

	public Boolean getHardRestart()
	{
		return hardRestart;
	}

	public void setHardRestart(Boolean hardRestart)
	{
		this.hardRestart = hardRestart;
	}

	public Boolean getAutoRestart()
	{
		return autoStart;
	}

	public void setAutoRestart(Boolean autoStart)
	{
		this.autoStart = autoStart;
	}
}
