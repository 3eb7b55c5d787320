/*
 * Queues and replays deferred requests. Tags added while offline are stored as type-501 tasks.
 * processPendingTasks later loads the stored tasks, groups them by type and sends each group
 * through GameHallRequester or DataSyncHelper. Each request carries a FutureTaskCallback holding
 * the ids of the tasks it covers. On success, the callback's thread hands those ids back to
 * storeTasks.
 */
package com.du.gamesearch.work;

import android.content.Context;

import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.db.DataStoreSession;
import com.du.gamesearch.mode.NameIdItem;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.tools.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class FutureTaskManager {

	static FutureTaskManager instance;
	
	/**
	 * Created on the first call; the method is synchronized, so concurrent first calls still build
	 * a single instance.
	 */
	public synchronized static FutureTaskManager getInstance() {
		if (instance == null) instance = new FutureTaskManager();
		return instance;
	}
	
	private FutureTaskManager() {
		
	}
	
	private CopyOnWriteArraySet callbacks = new CopyOnWriteArraySet();
	

	/**
	 * Records a request to replay later, keyed by its tag (501 for a tag from addTag), with the
	 * string as the task name.
	 */
	void reportError(int requestTag, String str) {
		DataStore.getSession().addTask(requestTag, str);
	}
	
	
	/**
	 * All tasks of this group go in one upload request. Names and ids are built in the same order,
	 * so idList lists exactly the tasks this request covers.
	 */
	private void submitTasks(List<FutureTaskItem> items) {
		GameHallRequester requester = GameHallRequester.getInstance();
		List<String> nameList = new ArrayList<String>(items.size());
		List<Long> idList = new ArrayList<Long>(items.size());
		
		for (FutureTaskItem item : items) {
			nameList.add(item.getTaskName());
			idList.add(item.getTaskId());
		}
		
		requester.requestUpload(RequestParams.getChannel(GameTingApplication.getInstance()),
					nameList, new FutureTaskCallback(this, idList));
	}

	/**
	 * All kept tags go in one white-list check; their ids travel with the callback as in
	 * submitTasks.
	 */
	private void submitTags(List<FutureTaskItem> items) {
		List<String> nameList = new ArrayList<String>(items.size());
		List<Long> idList = new ArrayList<Long>(items.size());
		for (FutureTaskItem item : items) {
			nameList.add(item.getTaskName());
			idList.add(item.getTaskId());
		}
		DataSyncHelper.saveList(nameList, new FutureTaskCallback(this, idList));
	}

	/**
	 * Only the first task is sent, and only its id travels with the callback, so a success passes
	 * on just that task. The request carries the channel but no task name. An empty list makes
	 * get(0) throw, which the catch prints and ignores.
	 */
	private void requestFirstTask(List<FutureTaskItem> items) {
		List<Long> idList = new ArrayList<Long>(1);
		FutureTaskItem item;
		try {
			item = items.get(0);
			idList.add(item.getTaskId());
			
			GameHallRequester.getInstance().requestByName(RequestParams.getChannel(GameTingApplication.getInstance()), 
					new FutureTaskCallback(this, idList));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private List<FutureTaskItem> loadStoredTasks() {
		return DataStore.getSession().getTasks();
	}
	
	/**
	 * Called from ResponseProcessThread after a successful response, with the ids that the
	 * request's callback carried.
	 */
	void storeTasks(List<Long> taskIds) {
		DataStore.getSession().storeTasks(taskIds);
	}

	// Groups the stored tasks by request type; tasks of other types are skipped.
	private Map<Integer, List<FutureTaskItem>> groupTasksByType(List<FutureTaskItem> tasks) {
		Map<Integer, List<FutureTaskItem>> typedMap = new HashMap<Integer, List<FutureTaskItem>>();
		
		for (FutureTaskItem task : tasks) {
			int type = task.getTaskType();
			if (type == 501) {
				List<FutureTaskItem> taskList = typedMap.get(501);
				if (taskList == null) {
					taskList = new ArrayList<FutureTaskItem>();
					typedMap.put(501, taskList);
				}
				taskList.add(task);
			}
			else if (type == 202) {
				List<FutureTaskItem> taskList = typedMap.get(202);
				if (taskList == null) {
					taskList = new ArrayList<FutureTaskItem>();
					typedMap.put(202, taskList);
				}
				taskList.add(task);
			}
			else if (type == 201) {
				List<FutureTaskItem> taskList = typedMap.get(201);
				if (taskList == null) {
					taskList = new ArrayList<FutureTaskItem>();
					typedMap.put(201, taskList);
				}
				taskList.add(task);
			}
		}
		return typedMap;
	}
	
	/**
	 * Saves the items as a name-to-id map. With duplicate names, the last item's id wins.
	 */
	final void saveMappings(List<NameIdItem> list) {
		try {
			DataStoreSession session = DataStore.getSession();
			Map<String, String> nameMap = new HashMap<String, String>();
			for (NameIdItem idItem : list) {
				nameMap.put(idItem.getName(), idItem.getId());
			}
			session.saveNameIdMap(nameMap);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Offline, the tag is stored as a 501 task for processPendingTasks to resend. Online, it is
	 * sent alone at once, and TagRequestCallback handles the reply.
	 */
	public void addTag(final Context ctx, final String tag) {
		if (!NetworkUtils.isNetworkAvailable(ctx)) {
			reportError(501, tag);
		}
		else {
			List<String> tagList = new ArrayList<String>();
			tagList.add(tag);
			DataSyncHelper.saveList(tagList, new TagRequestCallback(this, tag));
		}
	}
	
	/**
	 * 202 and 501 are sent as one batch each, 201 via its first task.
	 */
	public void processPendingTasks() {
		List<FutureTaskItem> items = loadStoredTasks();
		Map<Integer, List<FutureTaskItem>> typedMap;
		// Nothing is sent when the store returns null or no tasks. Each type becomes its own
		// request, sent in the order 202, 201, 501.
		if (items != null && items.size() > 0) {
			typedMap = groupTasksByType(items);
			
			List<FutureTaskItem> list;
			list = typedMap.get(202);
			if (list != null && list.size() > 0) {
				submitTasks(list);
			}
			list = typedMap.get(201);
			if (list != null && list.size() > 0) {
				requestFirstTask(list);
			}
			list = typedMap.get(501);
			if (list != null && list.size() > 0) {
				submitTags(list);
			}
		}
	}
}
