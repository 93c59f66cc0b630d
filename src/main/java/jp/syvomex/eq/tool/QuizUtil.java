/*
 * Moves quiz data between server JSON, local storage reached through two helpers, and plain maps.
 * JSON quizzes use the keys eid, q, lim and ch, and each choice carries eid and nam. Every map
 * built here renames the quiz id to qid but keeps eid and nam for the choices. getJsonQuizInfo and
 * the JSON form of saveQuizInfo parse and then delegate to the field-level saveQuizInfo, which
 * replaces a quiz's choices; getQuizInfo reads the same shape back from storage.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.syvomex.eq.helper.movie.NumQuizChoicesHelper;
import jp.syvomex.eq.helper.movie.NumQuizHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * クイズ関連のユーティリティメソッドを提供する<br>
 * 
 *
 */
public class QuizUtil {

	public QuizUtil(Context context){
		this.context = context;
		
		numQuizHelper = new NumQuizHelper(context);
		numQuizChoicesHelper = new NumQuizChoicesHelper(context);
	}

	Context context;
	
	NumQuizHelper numQuizHelper;
	NumQuizChoicesHelper numQuizChoicesHelper;
	
	
	/**
	 * サーバーからのJsonからクイズ情報を取得する。initがtrueの場合はデータを保存する。<br>
	 */

	public void getJsonQuizInfo(String quizIdName, JSONObject json, Map<String, Object> map, String userId, boolean init) throws JSONException{
		// A null or empty user id, or a missing key, returns with nothing saved and nothing added
		// to map.
		if (userId == null)
			return;
		
		if (userId.length() == 0)
			return;
		
		if (!json.has(quizIdName))
			return;
		
		// Missing or mistyped fields throw JSONException to the caller, before any save.
		JSONObject quizJson = json.getJSONObject(quizIdName);

		String quizId      = quizJson.getString("eid");
		String question    = quizJson.getString("q");
		int limit          = quizJson.getInt("lim");
		JSONArray choices = quizJson.getJSONArray("ch");
		
		if (init) {
			// The boolean result is ignored here; the map is filled whether or not saving
			// succeeded.
			saveQuizInfo(quizId, question, limit, choices, userId);
		}
		
		if (map != null) {
			List<Map<String, Object>> choicesMap = new ArrayList<Map<String,Object>>();
			for (int j = 0; j < choices.length(); j++){
				JSONObject choicesJsonObject = choices.getJSONObject(j);
				Map<String, Object> mapChoice = new HashMap<String, Object>();
				mapChoice.put("eid", choicesJsonObject.getString("eid"));
				mapChoice.put("nam", choicesJsonObject.getString("nam"));
				choicesMap.add(mapChoice);
			}
			
			Map<String, Object> mapQuiz = new HashMap<String, Object>();
			mapQuiz.put("qid", quizId);
			mapQuiz.put("q", question);
			mapQuiz.put("lim",limit);
			mapQuiz.put("ch", choicesMap);
			
			// Stored under quizIdName, so an existing entry with that key is replaced.
			map.put(quizIdName, mapQuiz);
		}
	}
	

	/**
	 * All puts happen after parsing, so any JSON error yields an empty map rather than a partial
	 * one.
	 */
	public Map<String, Object> jsonQuizInfo2Map(JSONObject jsonQuizInfo){
		Map<String, Object> quizInfo = new HashMap<String, Object>();
		
		try {
			String quizId      = jsonQuizInfo.getString("eid");
			String question    = jsonQuizInfo.getString("q");
			int limit          = jsonQuizInfo.getInt("lim");
			JSONArray choices = jsonQuizInfo.getJSONArray("ch");
	
			List<Map<String, Object>> choicesMap = new ArrayList<Map<String,Object>>();
			for (int j = 0; j < choices.length(); j++){
				JSONObject choicesJsonObject = choices.getJSONObject(j);
				Map<String, Object> mapChoice = new HashMap<String, Object>();
				mapChoice.put("eid", choicesJsonObject.getString("eid"));
				mapChoice.put("nam", choicesJsonObject.getString("nam"));
				choicesMap.add(mapChoice);
			}
	        
			quizInfo.put("qid", quizId);
			quizInfo.put("q", question);
			quizInfo.put("lim",limit);
			quizInfo.put("ch", choicesMap);
		}catch(JSONException ex){
			Log.e("MainActivity", ex.getMessage());
		}
		
		return quizInfo;
	}
	
	/**
	 * クイズ情報を取得する
	 * 
	 * @param contentId コンテンツ情報
	 * @return クイズ情報。取得できない場合はnull
	 */
	public Map<String, Object> getQuizInfo(String contentId){
		
		if (contentId == null)
			return null;
		
		Map<String, Object> map = null;
		Cursor cursorQuiz = null;
		Cursor cursotChoice = null;
		try{
			// Columns are read without moving the cursor, so the returned cursor must already sit
			// on a row.
			cursorQuiz = numQuizHelper.getFromCm(contentId);
			if (cursorQuiz == null)
				return null;
			
			String quizId   = cursorQuiz.getString(cursorQuiz.getColumnIndex("quiz_id"));
			String question = cursorQuiz.getString(cursorQuiz.getColumnIndex("question"));
			int    limit    = cursorQuiz.getInt   (cursorQuiz.getColumnIndex("limit_time"));
			
			cursorQuiz.close();
			
			
			cursotChoice = numQuizChoicesHelper.getFromQuizId(quizId);
			if (cursotChoice == null)
				return null;
	
			String choiceId;
			String choiceName;
			int columnChoiceId   = cursotChoice.getColumnIndex("choice_id");
			int columnChoiceName = cursotChoice.getColumnIndex("choice_name");
	
			List<Map<String, Object>> choicesMap = new ArrayList<Map<String,Object>>();
			// Reads the current row before advancing, so the first row is always taken and the
			// loop ends once moveToNext fails.
			while (true){
				choiceId  = cursotChoice.getString(columnChoiceId);
				choiceName  = cursotChoice.getString(columnChoiceName);
				Map<String, Object> mapChoice = new HashMap<String, Object>();
				mapChoice.put("eid", choiceId);
				mapChoice.put("nam", choiceName);
				choicesMap.add(mapChoice);
				
				if (!cursotChoice.moveToNext())
				    break;
			}
			
			cursotChoice.close();
	
			map = new HashMap<String, Object>();
			map.put("qid", quizId);
			map.put("q", question);
			map.put("lim",limit);
			map.put("ch", choicesMap);
			
		} catch (Exception ex) {
		} finally {
			// Closes cursors left open by an exception. Any exception is swallowed and the method
			// returns null, because map is only assigned at the end.
			if (cursorQuiz != null && !cursorQuiz.isClosed())
				cursorQuiz.close();
			if (cursotChoice != null && !cursotChoice.isClosed())
				cursotChoice.close();
		}
		
		return map;
	}
	
	public boolean saveQuizInfo(JSONObject quizJson, String userId){
		// The literal string "null" counts as no user, as in the field-level overload.
		if (quizJson == null || userId == null || userId.equals("null"))
			return false;
		
		try {
		
		String quizId  = quizJson.getString("eid");
		String question= quizJson.getString("q");
		int limit      = quizJson.getInt("lim");
		JSONArray choices = quizJson.getJSONArray("ch");
		
		saveQuizInfo(quizId, question, limit, choices, userId);
		return true;
		
		} catch (JSONException e) {
			return false;
		}
		
	}
	
	/**
	 * クイズ情報を保存する<br>
	 * 成功時にはtrue、失敗時にはfalseが返る。
	 * 
	 * @param quizId  クイズID
	 * @param question 問題文
	 * @param limit タイムリミット
	 * @param choices 選択肢要素の配列
	 * @param userId ユーザーID
	 * @return 結果
	 */
	public boolean saveQuizInfo(String quizId, String question, int limit, JSONArray choices, String userId){
		
		// A limit of 0 is accepted; only negative limits are rejected.
		if (quizId == null || question == null || limit < 0 || choices == null || userId == null || userId.equals("null"))
			return false;
		
		try {

		// Old choices are deleted first so that a re-save replaces them instead of adding
		// duplicates; the quiz row is then updated or inserted.
		numQuizChoicesHelper.delete(quizId);
		
		numQuizHelper.updateOrInsert(quizId, question, limit, userId);

		String eid;
		String choiceName;
		
		JSONObject choiceJson;
		for (int choiceIndex = 0; choiceIndex < choices.length(); choiceIndex++){
			choiceJson = choices.getJSONObject(choiceIndex);
			
			eid        = choiceJson.getString("eid");
			choiceName = choiceJson.getString("nam");
			
			// The fifth argument grows by 100 per position: choices 0, 1 and 2 get 0, 100 and 200.
			numQuizChoicesHelper.insert(eid, quizId, userId, choiceName, choiceIndex * 100);
		}
		
		return true;
		
		} catch (JSONException e) {
			// The earlier deletion and inserts are not undone here, so a bad choice midway leaves
			// only the choices before it stored.
			return false;
		}
	}	
}
