/*
 * Deferred callback that settles a JavaScript prompt result in one of two ways, chosen by the mode
 * given at construction.
 */
package unnamed;

import android.webkit.JsPromptResult;

import com.dratetia.studentmobilesim.index.paper.PaperWebActivity$setupWebViewClients$1;

public final class JsPromptAction implements Callback {
    public final int mode;
    public final JsPromptResult $result;

    public JsPromptAction(JsPromptResult result, int mode) {
        this.mode = mode;
        this.$result = result;
    }

    @Override
    public final Object invoke() {
        // Mode 0 confirms the prompt, and any other value cancels it, so an unknown mode ends in a
        // cancel.
        switch (this.mode) {
            case 0:
                return PaperWebActivity$setupWebViewClients$1.confirmJsPrompt(this.$result);
            default:
                return PaperWebActivity$setupWebViewClients$1.cancelJsPrompt(this.$result);
        }
    }
}
