/*
 * Scheduled task that uploads client logs through ClientLogUploader on the FixedIntervalTask
 * schedule. It does not let run return until the upload's BlockingResult has been read.
 */
package com.zalsavo.faar.jobs.clientlogs;

import com.zalsavo.faar.gimbal.BlockingResult;
import com.dorrizo.usercontext.logging.ClientLogUploader;

import jp.pp.android.obfuscated.backoff.FixedIntervalTask;
import jp.pp.android.obfuscated.scheduling.TaskConfig;
import jp.pp.android.obfuscated.scheduling.TaskStore;

public final class UploadClientLogsJob extends FixedIntervalTask
{
	private final ClientLogUploader logUploader;

	public UploadClientLogsJob(TaskStore taskStore, TaskConfig taskConfig, ClientLogUploader logUploader)
	{
		super(taskStore, taskConfig);
		this.logUploader = logUploader;
	}

	@Override
	public final void run() throws Exception
	{
		// get() is called after upload, so run returns no earlier than get() does, and any
		// exception get() throws propagates out of run.
		BlockingResult<String> result = new BlockingResult<>();
		this.logUploader.upload(result);
		result.get();
	}

	@Override
	public final String getName()
	{
		return "UploadClientLogsJob";
	}
}
