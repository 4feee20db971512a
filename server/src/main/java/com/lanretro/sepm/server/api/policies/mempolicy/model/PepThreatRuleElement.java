/*
 * Jackson-mapped model of a single technique rule, identified by a signature id and a name. It
 * carries an enabled state, an action and a log action, each with a default. Nested enums define
 * the integer or string codes that the validation ranges rely on. The schema setters turn a
 * Boolean or a free-form string into those codes.
 */
package com.lanretro.sepm.server.api.policies.mempolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class PepThreatRuleElement {

	/**
	 * The codes are DISABLE 0, ENABLE 1 and DEFAULT 2, which is why enabledState accepts only the
	 * range 0 to 2.
	 */
	public enum State {
		ENABLE(1), DISABLE(0), DEFAULT(2);

		private final Integer state;

		private State(Integer logAction) {
			this.state = logAction;
		}

		public Integer getState() {
			return state;
		}
	}

	/**
	 * The codes are DISABLED 0 and ENABLED 1, which matches the 0 to 1 range on logAction.
	 */
	public enum LogAction {
		ENABLED(1), DISABLED(0);

		private final Integer logAction;

		private LogAction(Integer logAction) {
			this.logAction = logAction;
		}

		public Integer getLogAction() {
			return logAction;
		}
	}

	/**
	 * Each constant's string value is the same as its name, so getActionValue returns "ALLOW" or
	 * "BLOCK".
	 */
	public enum Action {
		ALLOW("ALLOW"), BLOCK("BLOCK");

		private final String action;

		private Action(String action) {
			this.action = action;
		}

		public String getActionValue() {
			return action;
		}
	}

	/**
	 * These constants are separate from the enums. ENABLE here is 0, while State.ENABLE gives 1,
	 * so the two sets of codes must not be mixed.
	 */
	public static final Integer ALLOW = 0;
	public static final Integer BLOCK = 1;
	public static final Integer ENABLE = 0;
	public static final Integer DISABLE = 1;

	@JsonProperty("id")
	@NotNull(message = "The threat rule requires a signature ID.", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	private Integer signatureId;

	@NotBlank(message = "The threat rule requires a technique name.", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	@InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	@Size(min = 1, max = 50, message = "The maximum length for the technique name is 50 characters.", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	@JsonProperty("name")
	private String techniqueName;

	@Min(value = 0, message = "For the threat rule, the state value can only be 0,1 or 2.", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	@Max(value = 2, message = "State can be only 0,1 or 2", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	@JsonProperty("state")
	private Integer enabledState = State.DEFAULT.getState();

	/**
	 * The field defaults to BLOCK. Jackson matches the JSON value against the enum constant names.
	 */
	@JsonProperty("action")
	private Action action = Action.BLOCK;

	/**
	 * The field defaults to 1 (ENABLED) when "log_action" is absent, and only 0 or 1 pass
	 * validation.
	 */
	@Min(value = 0, message = "For the threat rule, the log action value can only be 0 or 1.", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	@Max(value = 1, message = "Log Action can be only 0 or 1", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
	@JsonProperty("log_action")
	private Integer logAction = LogAction.ENABLED.getLogAction();

	@ApiModelProperty(required = true, value = "The signature ID for the technique.")
	public Integer getSignatureId() {
		return signatureId;
	}

	public void setSignatureId(Integer signatureId) {
		this.signatureId = signatureId;
	}

	@ApiModelProperty(required = true, value = "The name of the threat, as identified by the specific definition engine.")
	public String getTechniqueName() {
		return techniqueName;
	}

	public void setTechniqueName(String techniqueName) {
		this.techniqueName = techniqueName;
	}

	@ApiModelProperty(required = false, value = "Indicates whether the technique is enabled or disabled.")
	public Integer getEnabledState() {
		return enabledState;
	}

	public void setEnabledState(Integer enabledState) {
		this.enabledState = enabledState;
	}

	/**
	 * true stores 1 and false stores 0, so this method never produces DEFAULT. A null argument
	 * throws NullPointerException when it is unboxed.
	 */
	public void setEnabledStateFromSchema(Boolean enabledState) {
		if (enabledState) {
			this.enabledState = State.ENABLE.getState();
		} else {
			this.enabledState = State.DISABLE.getState();
		}
	}

	@ApiModelProperty(required = false, value = "The action to take when the rule is enabled.")
	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	/**
	 * The match ignores case, so "allow" becomes ALLOW. An unrecognised string such as "deny"
	 * leaves the current action unchanged, which is BLOCK by default. A null argument throws
	 * NullPointerException.
	 */
	public void setActionFromSchema(String action) {
		switch (action.toUpperCase()) {
			case "ALLOW":
				this.action = Action.ALLOW;
				break;
			case "BLOCK":
				this.action = Action.BLOCK;
				break;
		}
	}

	@ApiModelProperty(required = false, value = "The log action to take when the rule is enabled.")
	public Integer getLogAction() {
		return logAction;
	}

	public void setLogAction(Integer logAction) {
		this.logAction = logAction;
	}

}
