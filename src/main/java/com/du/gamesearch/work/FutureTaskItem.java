/*
 * Holds one stored deferred task: its id, its request type and its name.
 */
package com.du.gamesearch.work;

public class FutureTaskItem {
	private long taskId;
	private int taskType;
	private String taskName;

	public FutureTaskItem(long id, int type, String name) {
		taskId = id;
		taskType = type;
		taskName = name;
	}

	public long getTaskId() {
		return taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public String getTaskName() {
		return taskName;
	}

	/**
	 * Equality uses only the name and the type, never taskId, so two stored tasks with the same
	 * name and type are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		FutureTaskItem item = (FutureTaskItem)o;
		if (taskName == null) {
			if (item.taskName != null) {
				return false;
			}
		}
		else if (!taskName.equals(item.taskName)) {
			return false;
		}
		if (taskType != item.taskType) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int i = 0;
		if (taskName == null) {
			i = 0;
		}
		else {
			i = taskName.hashCode();
		}
		// Example: a null name with type 501 gives 31 * (0 + 31) + 501 = 1462. Like equals, the
		// hash ignores taskId.
		return (31 * (i + 31)) + taskType;
	}

	
}
