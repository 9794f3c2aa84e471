package parsers;

import com.zentevio.net.response.VivoSwitchTierResponse;

/** The tier switch answer: success, or the refusal's {@code <errorCode>} (or {@code <reason>}) as the reason. */
public class VivoSwitchParser extends AbstractParser<VivoSwitchTierResponse> {

    private String reason;

    @Override
    protected void onElement(String name, String value) {
        if ("reason".equals(name)) {
            reason = value;
        }
    }

    @Override
    public VivoSwitchTierResponse getResult() {
        return new VivoSwitchTierResponse(!isError(), reason != null ? reason : getErrorCode());
    }
}
