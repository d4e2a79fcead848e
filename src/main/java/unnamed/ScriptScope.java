/*
 * Defines variable lookup and assignment for a script scope, plus a static helper that calls a
 * named function on one. Lookup goes to the scope's own variables first; only when no variable has
 * the name is the built-in hasOwnProperty tried.
 */
package unnamed;

import java.util.ArrayList;

public interface ScriptScope
{
    static ScriptValue callFunction(ScriptScope scope, StringValue nameValue, ScriptContext context, ArrayList unvalidatedArguments) {
        String functionName = nameValue.value;
        if (scope.hasVariable(functionName)) {
            ScriptValue function = scope.getVariable(functionName);

            if (function instanceof ScriptFunction) {
                return ((ScriptFunction) function).call(context, unvalidatedArguments);
            }
            // A variable that is not a ScriptFunction is logged and the call falls through to
            // return null.
            Logger2.error(Errors.concat(functionName, " is not a function"));
        }
        else if ("hasOwnProperty".equals(functionName)) {
            PaintUtils.checkArgCount("hasOwnProperty", 1, unvalidatedArguments);

            ScriptValue arg0 = (ScriptValue) unvalidatedArguments.get(0);

            // The argument is evaluated first, so an expression yields its string value as the
            // name to check.
            String name = ((EventForwardState) context.evaluator).evaluate(context, arg0).stringValue();

            return scope.hasVariable(name) ? ScriptValue.TRUE_VALUE : ScriptValue.FALSE_VALUE;
        }
        else {
            Logger2.error(StringFormat.concat("Object has no function ", functionName));
        }
        return null;
    }

    ScriptValue getVariable(String name);

    void setVariable(String name, ScriptValue value);

    boolean hasVariable(String name);
}
