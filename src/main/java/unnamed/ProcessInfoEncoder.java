/*
 * Encodes a process record into an encoder context. It writes four named values: the process name,
 * the pid, the importance and whether this is the default process. One shared instance serves all
 * calls.
 */
package unnamed;

import java.io.IOException;

public final class ProcessInfoEncoder implements Sink {
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();
    public static final SecurityUtil PROCESS_NAME_KEY = SecurityUtil.of("processName");
    public static final SecurityUtil PID_KEY = SecurityUtil.of("pid");
    public static final SecurityUtil IMPORTANCE_KEY = SecurityUtil.of("importance");
    public static final SecurityUtil DEFAULT_PROCESS_KEY = SecurityUtil.of("defaultProcess");

    @Override // unnamed.Sink
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without checks. The first must be a ProcessInfoData and the
        // second an EncoderContext, or ClassCastException follows.
        ProcessInfoRecord processInfoRecord = (ProcessInfoRecord) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        // The values are written in a fixed order: name, pid, importance, default flag.
        encoderContext.add(PROCESS_NAME_KEY, ((ProcessInfoData) processInfoRecord).processName);
        encoderContext.addInt(PID_KEY, ((ProcessInfoData) processInfoRecord).pid);
        encoderContext.addInt(IMPORTANCE_KEY, ((ProcessInfoData) processInfoRecord).importance);
        encoderContext.addBoolean(DEFAULT_PROCESS_KEY, ((ProcessInfoData) processInfoRecord).defaultProcess);
    }
}
