/*
 * Chooses the voice announcements, traffic sounds, speed-limit sounds and image or font ids for a
 * route maneuver, using a configuration node tree and the state of a NavigationSession. setConfig
 * must be called first: every lookup starts from the config field, and reset clears it. Public
 * entry points find a named section, use findInstruction to score its instruction nodes against
 * the maneuver's turn code, position key and stack code, then walk the winning instruction's
 * children with applyChildren. applyChildren hands each child to a RouteResultListener together
 * with config and this selector. dispatchElement interprets a single element: it evaluates its
 * condition against the session, recurses into children that pass, and sets session flags for the
 * duration of the nested calls. Announcement results collect in an AudioInstructionState and are
 * returned as its output vector, or null when nothing was produced.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.data.Place2;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.AudioProperty;
import evridor.sdk.FontMapping;
import evridor.sdk.StringUtil2;
import evridor.sdk.HovCharMapping;
import evridor.sdk.Log2;
import evridor.sdk.RoutingConfig;

/**
 * The only instance state is config, so one selector can serve any number of sessions, but
 * setConfig and reset change what every later call sees. After reset, loadPromptTable throws
 * IllegalStateException, and findSection dereferences the null config.
 */
public class NavAnnouncementSelector
{
    /**
     * Position keys returned by getTurnKeyBytes and compared against "pos" attributes of
     * instructions and sound definitions; String.getBytes uses the platform default charset.
     * getTurnKeyBytes returns these shared arrays themselves, so callers must not modify them.
     */
    private static final byte[] continueKey = "continue".getBytes();
    private static final byte[] showTurnKey = "show-turn".getBytes();
    private static final byte[] prepareKey = "prepare".getBytes();
    private static final byte[] turnKey = "turn".getBytes();
    private static final byte[] pastTurnKey = "past-turn".getBytes();
    private static final byte[] recalcKey = "recalc".getBytes();
    private static final byte[] softRecalcKey = "soft-recalc".getBytes();
    private static final byte[] recalcConfirmKey = "recalc-confirm".getBytes();
    private static final byte[] recalcTrafficKey = "recalc-traffic".getBytes();
    private static final byte[] trafficCongestionKey = "traffic-congestion".getBytes();
    private static final byte[] trafficIncidentKey = "traffic-incident".getBytes();
    private static final byte[] trafficAlertKey = "traffic-alert".getBytes();
    private static final byte[] trafficDelayKey = "traffic-delay".getBytes();
    private static final byte[] calcKey = "calc".getBytes();
    private static final byte[] speedLimitZoneKey = "Speed-Limit-Zone".getBytes();
    private static final byte[] schoolZoneKey = "School-Zone".getBytes();
    private static final byte[] lookAheadKey = "look-ahead".getBytes();
    private static final byte[] enhancedStartupKey = "enhanced-navigation-startup".getBytes();
    /**
     * Root node taken from DataFile content in setConfig. findSection reads its "section"
     * children, dispatchElement reads its "turn-sounds" and "transition-sounds" children, and
     * loadPromptTable reads every child as a prompt entry.
     */
    private Node config;

    /**
     * Each announcement request gets a fresh collector, so output from one call never mixes with
     * another.
     */
    private AudioInstructionState createCollector()
    {
        return new AudioInstructionState();
    }

    /**
     * Depth-first search for an "image" child below an instruction node. "if-left-side-traffic" is
     * entered when isDeletedAt is false and "if-right-side-traffic" when it is true; an "if" is
     * entered when its turn, stacknext and next attributes all match. The first conditional branch
     * whose test holds decides the result: its subtree's answer, even null, is returned and later
     * siblings are never examined. A plain "image" child found earlier in the sibling order wins
     * over any conditional branch after it.
     */
    private Node findImage(int navIndex, Node node, NavigationSession nav)
    {
        if (node == null)
            return null;
        Enumeration e = node.getChildren();
        while (e.hasMoreElements()) {
            Node n = (Node) e.nextElement();
            if (n.getName().equals("image"))
                return n;
            else if (n.getName().equals("if-left-side-traffic")) {
                if (!nav.isDeletedAt(navIndex)) {
                    return findImage(navIndex, n, nav);
                }
            }
            else if (n.getName().equals("if-right-side-traffic")) {
                if (nav.isDeletedAt(navIndex)) {
                    return findImage(navIndex, n, nav);
                }
            }
            else if (n.getName().equals("if")) {
                // The turn and stack codes come from the current maneuver, and the next code comes
                // from the maneuver after it.
                byte[] turn = getTurnCodeBytes(nav, navIndex);
                byte[] stack = getSoundCodeBytes(nav, navIndex);
                // navIndex -3 takes the next turn code from index 0 instead of asking
                // getNextIndex. For example, with navIndex -3 the "next" attribute is tested
                // against the turn code at index 0.
                byte[] next = getTurnCodeBytes(nav, (navIndex == -3) ? 0 : nav.getNextIndex(navIndex));

                byte[] ifTurn = StringAttributes.getBytesOrEmpty(n, "turn");
                byte[] ifStack = StringAttributes.getBytesOrEmpty(n, "stacknext");
                byte[] ifNext = StringAttributes.getBytesOrEmpty(n, "next");

                // An empty attribute is passed to StringUtil2.indexOfBytes as null rather than as a
                // zero-length array. A zero result means no match.
                if (ifTurn.length <= 0) ifTurn = null;
                // The three tests are nested, so a failed turn test means the stack and next codes
                // are never compared.
                if ((StringUtil2.indexOfBytes(ifTurn, turn)) != 0) {
                    if (ifStack.length <= 0) ifStack = null;
                    if ((StringUtil2.indexOfBytes(ifStack, stack)) != 0) {
                        if (ifNext.length <= 0) ifNext = null;
                        if ((StringUtil2.indexOfBytes(ifNext, next)) != 0) {
                            return findImage(navIndex, n, nav);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a mode and the traffic flag to a section, trying fallbacks in order. Mode 1 with
     * traffic tries "long-annc" then "long"; without traffic only "long". Mode 2 tries
     * "short-annc" (traffic only), then "short", then "long". Mode 3 with traffic tries
     * "short-annc", "short", "long"; without traffic only "tone". Any other mode returns null, so
     * the caller produces no announcement.
     */
    private Node findAnnouncement(short navMode, boolean isTrafficMode)
    {
        Node node = null;
        switch (navMode) {
        case 1:
            if (isTrafficMode) {
                node = findSection("long-annc");
                if (node == null) {
                    node = findSection("long");
                }
                break;
            }
            node = findSection("long");
            break;

        case 2:
            if (isTrafficMode) {
                node = findSection("short-annc");
            }
            // Unlike mode 1, mode 2 falls through to the same short and long fallbacks whether or
            // not traffic mode is on.
            if (node == null) {
                node = findSection("short");
            }
            if (node == null) {
                node = findSection("long");
            }
            break;

        case 3:
            if (isTrafficMode) {
                node = findSection("short-annc");
                if (node == null) {
                    node = findSection("short");
                }
                if (node == null) {
                    node = findSection("long");
                }
                break;
            }
            node = findSection("tone");
            break;
        default:
        }
        return node;
    }

    /**
     * Shared by getTtfId and getImageId: resolves section, best instruction and image node in
     * turn, and returns the image's "id" attribute. A missing section, instruction or image gives
     * null. Any exception along the way is logged and also gives null, so callers can't tell a
     * failure from an absent image.
     */
    private String findImageId(int navIndex, String sectionName, NavigationSession nav)
    {
        try {
            // getTurnType normalizes the position, so findInstruction compares "pos" attributes
            // against the adjusted key, not the raw position.
            int turnType = getTurnType(nav, navIndex);
            byte[] turnCode = getTurnCodeBytes(nav, navIndex);
            byte[] stackCode = getSoundCodeBytes(nav, navIndex);

            Node section = findSection(sectionName);
            if (section != null) {
                Node instruction = findInstruction(section, turnType, turnCode, stackCode);
                if (instruction != null) {
                    Node image = findImage(navIndex, instruction, nav);
                    if (image != null) {
                        return StringAttributes.getStringOrEmpty(image, "id");
                    }
                }
            }
        } catch (Exception ex) {
            Log2.logException(ex, 1024L, (byte) 4);
        }
        return null;
    }

    /**
     * Answers one "value" key of a ConditionEvaluator expression by querying the session at
     * navIndex. Keys not listed yield false, so an unknown or misspelled key silently makes the
     * value false. The "gp-" keys all call nav.update with the current position, a code from 1 to
     * 7 and isNot false. "position-turn" accepts positions 5 and 6, which getTurnKeyBytes names
     * "turn" and "past-turn".
     */
    private boolean testValue(String key, RouteResultListener dispatcher, boolean isLookAhead, int navIndex, NavigationSession nav)
    {

        boolean result;
        if (key.equals("lane-guidance")) {
            result = nav.hasLaneGuidance(navIndex, nav.getPosition(navIndex));
        } else if (key.equals("natural-guidance")) {
            result = nav.hasNaturalGuidance(navIndex, nav.getPosition(navIndex));
        } else if (key.equals("dpronun-available")) {
            result = nav.isDestinationPronunAvailable(navIndex);
        } else if (key.equals("prepare-played")) {
            result = nav.isPreparePlayed();
        } else if (key.equals("continue-played")) {
            result = nav.isContinuePlayed();
        } else if (key.equals("gp-traffic-light")) {
            result = nav.update(navIndex, nav.getPosition(navIndex), 2, false);
        } else if (key.equals("gp-stop-sign")) {
            result = nav.update(navIndex, nav.getPosition(navIndex), 1, false);
        } else if (key.equals("gp-end-of-the-road")) {
            result = nav.update(navIndex, nav.getPosition(navIndex), 3, false);
        } else if (key.equals("gp-bridge")) {
            result = nav.update(navIndex, nav.getPosition(navIndex), 4, false);
        } else if (key.equals("gp-street-count")) {
            result = nav.update(navIndex, nav.getPosition(navIndex), 5, false);
        } else if (key.equals("gp-train-tracks")) {
            result = nav.update(navIndex, nav.getPosition(navIndex), 6, false);
        } else if (key.equals("gp-natural-gp")) {
            result = nav.update(navIndex, nav.getPosition(navIndex), 7, false);
        } else if (key.equals("gps-poor")) {
            result = nav.isEnabled();
        } else if (key.equals("lookahead")) {
            result = isLookAhead;
        } else if (key.equals("hwy-exit")) {
            result = nav.isFlaggedAt(navIndex);
        } else if (key.equals("unnamed")) {
            result = nav.isHiddenAt(navIndex);
        } else if (key.equals("stack-advise")) {
            // A non-null, non-empty stack code counts as stack advice; getSoundCodeBytes returns
            // null for the excluded positions, so they always test false here.
            byte[] stack = getSoundCodeBytes(nav, navIndex);
            result = (stack != null && stack.length > 0);
        } else if (key.equals("stacked-sound")) {
            result = nav.canNavigate();
        } else if (key.equals("next-named")) {
            // True when skipUnnamed finds a named maneuver at or after navIndex before isHiddenAt
            // throws.
            result = (skipUnnamed(nav, navIndex) != -1);
        } else if (key.equals("toward-name")) {
            result = nav.isLockedAt(navIndex);
        } else if (key.equals("traffic-delay-threshold")) {
            result = nav.isGuidanceOn();
        } else if (key.equals("ti-road-pronun") || key.equals("ti-origin-pronun")) {
            result = (nav.getTrafficIncidentPronun() != null);
        } else if (key.equals("tc-road-pronun")) {
            // A congestion index of -1 gives false without calling isEnabledAt, so isEnabledAt
            // never receives -1 from this branch.
            if (nav.getCongestionIndex() == -1)
                result = false;
            else
                result = (nav.isEnabledAt(nav.getCongestionIndex()));
        } else if (key.equals("tc-origin-pronun")) {
            result = false;
        } else if (key.equals("in-congestion")) {
            result = nav.isInCongestion();
        } else if (key.equals("button-pressed")) {
            result = nav.isVisible();
        } else if (key.equals("position-continue")) {
            // Positions 2 and 4 are the ones getTurnKeyBytes names "continue" and "prepare".
            result = (nav.getPosition(navIndex) == 2);
        } else if (key.equals("position-prepare")) {
            result = (nav.getPosition(navIndex) == 4);
        } else if (key.equals("position-turn")) {
            result = (nav.getPosition(navIndex) == 5 ||
                      nav.getPosition(navIndex) == 6);
        } else if (key.equals("first-maneuver-heading")) {
            // Always looks at maneuver 0, whatever navIndex is.
            result = !nav.isRequiredAt(0);
        } else if (key.equals("first-maneuver-cross-street")) {
            result = nav.hasWarning();
        } else if (key.equals("vehicle-type-pedestrian")) {
            result = nav.isComplete();
        } else if (key.equals("long-maneuver")) {
            result = nav.isVisibleAt(navIndex);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the maneuver's turn code as bytes, or null when the position is one of 7, 8, 9, 10,
     * 13, 14, 15 or 20. getTurnKeyBytes names these recalc, soft-recalc, recalc-confirm,
     * recalc-traffic, traffic-alert, traffic-delay, calc and enhanced-navigation-startup. For
     * example, position 5 returns the bytes of getTurnCode(navIndex), while position 8 returns
     * null, so an instruction with a "turn" attribute can't match it. A DataSourceException from
     * getTurnCode also gives null.
     */
    private byte[] getTurnCodeBytes(NavigationSession nav,
                                    int navIndex)
    {
        // If getPosition throws, i stays 0, which is not excluded, so the turn code is still read.
        int i = 0;
        try {
            i = nav.getPosition(navIndex);
        } catch (DataSourceException e) {
        }
        if (i == 7 ||
            i == 8 ||
            i == 9 ||
            i == 15 ||
            i == 13 ||
            i == 14 ||
            i == 10) {
            return null;
        }

        if (i == 20) {
            return null;
        }

        try {
            String tcode = nav.getTurnCode(navIndex);
            return tcode.getBytes();
        }
        catch (DataSourceException e) {
            return null;
        }
    }

    /**
     * Same position filter as getTurnCodeBytes, but returns the stack code from getStackCode.
     * dispatchElement and testValue treat a null or empty result as "no stacked maneuver".
     */
    private byte[] getSoundCodeBytes(NavigationSession nav, int navIndex)
    {
        int i = 0;
        try {
            i = nav.getPosition(navIndex);
        } catch (DataSourceException e) {
        }
        if (i == 7 ||
            i == 8 ||
            i == 9 ||
            i == 15 ||
            i == 13 ||
            i == 14 ||
            i == 10) {
            return null;
        }
        if (i == 20) {
            return null;
        }
        try {
            String stackcode = nav.getStackCode(navIndex);
            return stackcode.getBytes();
        }
        catch (DataSourceException e) {
            return null;
        }
    }

    /**
     * Converts the session position into the position used for "pos" matching: 0, including a
     * failed getPosition, becomes 2 ("continue"); 3 ("show-turn") becomes 4 ("prepare"); 19
     * ("look-ahead") becomes 5 ("turn"); every other value is unchanged. For example, a maneuver
     * at position 3 is matched against instructions with pos="prepare". The result is never 0.
     */
    private int getTurnType(NavigationSession nav, int navIndex)
    {
        int result = 0;
        try {
            result = nav.getPosition(navIndex);
        } catch (DataSourceException e) {
        }
        if (result == 0) {
            result = 2;
        } else if (result == 3) {
            result = 4;
        } else if (result == 19) {
            result = 5;
        }
        return result;
    }

    /**
     * Runs an "if-condition" node's children in document order. Each "expression" child is
     * evaluated anew and replaces the current result; each "then" child runs when the latest
     * result is true and each "else" child when it is false. An expression must come before the
     * then/else it guards: before any expression the result is false, so a leading "else" runs and
     * a leading "then" does not. Several expression/then/else groups in one node are evaluated one
     * after another.
     */
    private void processCondition(Node elem,
                                  RouteResultListener dispatcher,
                                  boolean isLookAhead,
                                  int navIndex,
                                  NavigationSession nav)
    {
        Enumeration e = elem.getChildren();
        boolean evaluationResult = false;
        while (e.hasMoreElements()) {
            Node n = (Node) e.nextElement();
            if (n.getName().equals("expression")) {
                ConditionEvaluator expressionEvaluator = new ConditionEvaluator(n, dispatcher, isLookAhead, navIndex,
                                                                                nav);
                evaluationResult = expressionEvaluator.getResult();
            } else if ((n.getName().equals("then") && evaluationResult) ||
                       (n.getName().equals("else") && !evaluationResult)) {
                applyChildren(n, dispatcher, isLookAhead, navIndex, nav);
            }
        }
    }

    /**
     * Used when the "speed-limits" section is absent: mode 1 falls back to "short" and every other
     * mode to "tone". This differs from findAnnouncement, where mode 1 uses "long".
     */
    private Node getFallbackSection(int navMode)
    {
        String sectionName = (navMode == 1) ? "short" : "tone";
        return findSection(sectionName);
    }

    /**
     * Later lookups need setConfig again; only the reference is dropped.
     */
    public void reset()
    {
        this.config = null;
    }

    /**
     * Builds a table of AudioProperty objects keyed by name from every child of config, whatever
     * that child's own node name is. Each child's "name", "duration" and "text" attributes are
     * decoded as UTF-8; the duration is passed to AudioProperty as text. When two children share a
     * name, Hashtable.put lets the later one replace the earlier one.
     */
    public Hashtable loadPromptTable()
    {
        Hashtable table = new Hashtable();
        // Checked before the try, so a missing config is logged and raised as
        // IllegalStateException rather than returning an empty table.
        if (config == null) {
            Log2.log("config is null.", 1024L, (byte) 1);
            throw new IllegalStateException("config is null.");
        }
        try {
            Enumeration children = config.getChildren();
            while (children.hasMoreElements()) {
                Node soundNode = (Node) children.nextElement();
                String name = new String(StringAttributes.getBytesOrEmpty(soundNode, "name"), "UTF-8");
                String timeStr = new String(StringAttributes.getBytesOrEmpty(soundNode, "duration"), "UTF-8");
                String textStr = new String(StringAttributes.getBytesOrEmpty(soundNode, "text"), "UTF-8");
                AudioProperty prompt = new AudioProperty(name);
                prompt.setText(textStr);
                prompt.setDuration(timeStr);
                table.put(name, prompt);
            }
        } catch (UnsupportedEncodingException e) {
        }
        return table;
    }

    /**
     * Built from the current config, so the result reflects whatever setConfig last loaded.
     */
    public FontMapping getSoundSet()
    {
        return FontMapping.getInstance(config);
    }

    public HovCharMapping getVoiceSet()
    {
        return HovCharMapping.getInstance(config);
    }

    public Node getConfig()
    {
        return config;
    }

    /**
     * Scores each "instruction" child and returns the highest-scoring one, or null. The score is 2
     * times the "turn" match result plus the "stacknext" match result. A zero turn result or zero
     * stack result rejects the candidate. A "pos" attribute, when present, must match the key for
     * turnType. Ties keep the earlier instruction, since only a strictly greater score replaces
     * best. For example, turn 2 and stack 1 score 5; a later candidate with turn 2 and stack 2
     * scores 6 and replaces it.
     */
    protected Node findInstruction(Node element, int turnType, byte[] turnName, byte[] stackName)
    {
        int bestNumMatches = 0;
        Enumeration children = element.getChildren();
        Node best = null;
        while (children.hasMoreElements()) {
            Node instruction = (Node) children.nextElement();
            if (instruction == null || !"instruction".equals(instruction.getName()))
                continue;
            int numMatches = 0;

            byte[] ifName = StringAttributes.getBytesOrEmpty(instruction, "turn");
            if (ifName.length <= 0) ifName = null;
            int temp = StringUtil2.indexOfBytes(ifName, turnName);
            // Weighting the turn result double makes a better turn match outweigh any smaller
            // difference in the stack match; for example, turn 3 and stack 1 score 7, beating turn
            // 2 and stack 2, which score 6.
            numMatches += 2 * temp;
            if (numMatches == 0)
                continue; // turn must match;
            byte[] ifPos = StringAttributes.getBytesOrEmpty(instruction, "pos");
            byte[] pos = getTurnKeyBytes(turnType);
            // An instruction without "pos" accepts any position. One with "pos" is skipped when
            // turnType has no key (getTurnKeyBytes returns null, for example for 0 or 16) or when
            // the key doesn't match.
            if (ifPos != null && ifPos.length > 0 && (pos == null || StringUtil2.indexOfBytes(ifPos, pos) == 0))
                continue; // a given position must match
            byte[] ifStack = StringAttributes.getBytesOrEmpty(instruction, "stacknext");
            if (ifStack.length <= 0) ifStack = null;
            temp = StringUtil2.indexOfBytes(ifStack, stackName);
            if (numMatches == 0 || temp == 0)
                continue;
            numMatches += temp;
            if (numMatches > bestNumMatches) {
                best = instruction;
                bestNumMatches = numMatches;
            }
            // A score of 9, turn result 3 and stack result 3, ends the scan, so later instructions
            // are not scored even if they would tie.
            if (bestNumMatches == ((2 * 3) + 3))
                break; // perfect match

        }
        return best;
    }

    /**
     * Font id from the "ttf" section, found the same way as image ids.
     */
    public String getTtfId(int navIndex, NavigationSession nav)
    {
        return findImageId(navIndex, "ttf", nav);
    }

    /**
     * The small flag selects the "image-small" section instead of "image"; there is no fallback
     * between the two.
     */
    public String getImageId(int navIndex, boolean small, NavigationSession nav)
    {
        return findImageId(navIndex, small ? "image-small" : "image", nav);
    }

    /**
     * Picks an instruction from "speed-limits", or from the mode's fallback section, by position
     * only: null is passed as both the turn name and the stack name. Returns the collector's
     * output when non-empty, else null. Exceptions from applyChildren are not caught here, unlike
     * getAnnouncements.
     */
    public Vector getSpeedLimitSounds(int navMode,
                                      int navIndex,
                                      boolean isLookAhead, NavigationSession nav)
    {
        int turnType = getTurnType(nav, navIndex);
        Node section = findSection("speed-limits");
        if (section == null) section = getFallbackSection(navMode);
        if (section != null) {
            Node instruction = findInstruction((Node) section, turnType, null, null);
            if (instruction != null) {
                AudioInstructionState output = createCollector();
                applyChildren(instruction, output, isLookAhead, navIndex, nav);
                if (!output.output.isEmpty())
                    return output.output;
            }
        }
        return null;
    }

    /**
     * Derives the turn code from the session and enables alternate pronunciations.
     * getAnnouncements' own retry after arrival also goes through this overload.
     */
    public Vector getAnnouncements(int navIndex, short navMode, boolean isLookAhead, boolean isTrafficMode, NavigationSession nav)
    {
        return getAnnouncements(navIndex, navMode, isLookAhead, isTrafficMode,nav,null,true);
    }

    /**
     * Main announcement path: section from findAnnouncement, best instruction from
     * findInstruction, then the instruction's children through a collector that carries
     * useAlternatePronun. dispatchElement rethrows DataSourceException only when hasArrived is
     * true, so a failure while evaluating children after arrival reaches the catch here. It
     * unlocks the session and retries in mode 2. Other failures, a missing section or instruction,
     * and empty output all give null.
     */
    public Vector getAnnouncements(int navIndex,
                                   short navMode,
                                   boolean isLookAhead,
                                   boolean isTrafficMode, NavigationSession nav,byte []turnCode,boolean useAlternatePronun)
    {
        int turnType = getTurnType(nav, navIndex);
        // A caller-supplied turnCode replaces the derived one. getTrafficSounds passes the session
        // label, and getLongAnnouncements passes the derived code explicitly.
        byte[] turnCodeBytes =turnCode==null? getTurnCodeBytes(nav, navIndex):turnCode;
        byte[] stackCode = getSoundCodeBytes(nav, navIndex);
        Node section = findAnnouncement(navMode, isTrafficMode);
        if (section != null) {
            Node instruction = findInstruction((Node) section, turnType, turnCodeBytes, stackCode);
            if (instruction != null) {
                AudioInstructionState output = createCollector();
                output.setUseAlternatePronun(useAlternatePronun);
                try {
                    applyChildren(instruction, output, isLookAhead, navIndex, nav);
                    if (!output.output.isEmpty()){
                        return output.output;
                    }
                }
                catch (DataSourceException e) {
                    // The retry uses mode 2 and the short overload, so a custom turnCode is
                    // dropped and alternate pronunciations are re-enabled.
                    if (nav.hasArrived()) {
                        nav.setLocked(false);
                        return getAnnouncements(navIndex, (short) 2, isLookAhead,
                                                isTrafficMode, nav);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Traffic prompts are matched by the session label instead of the turn code, so "traffic"
     * instructions carry label values in their "turn" attributes. Without a "traffic" section, the
     * announcement section for the global RoutingConfig mode is used instead. Only when that too
     * is missing does the call fall to getAnnouncements with the label as turn code.
     */
    public Vector getTrafficSounds(int navIndex,
                                   boolean isLookAhead,
                                   boolean isTrafficMode, NavigationSession nav)
    {
        int turnType = getTurnType(nav, navIndex);
        getTurnCodeBytes(nav, navIndex);
        // getLabel is dereferenced directly, so a null label fails here before any section lookup.
        byte[] label = nav.getLabel().getBytes();
        byte[] stackCode = getSoundCodeBytes(nav, navIndex);
        Node section = findSection("traffic");
        if (section == null) {
            section = findAnnouncement(RoutingConfig.getInstance().getMode(), isTrafficMode);
        }
        if (section != null) {
            Node instruction = findInstruction((Node) section, turnType, label,
                                               stackCode);
            if (instruction != null) {
                AudioInstructionState output = createCollector();
                applyChildren(instruction, output, isLookAhead, navIndex, nav);
                if (!output.output.isEmpty())
                    return output.output;
            }
        } else {
            return getAnnouncements(navIndex, RoutingConfig.getInstance().getMode(), isLookAhead, isTrafficMode,
                                    nav, nav.getLabel().getBytes(),true);
        }
        return null;
    }

    /**
     * Runs the element's children only when its turn, stacknext and next attributes all match the
     * current maneuver, the next maneuver and its stack code, as the "if" branch of findImage
     * tests them. Any zero match result returns without side effects.
     */
    protected void applyIfMatch(Node element, RouteResultListener dispatcher, boolean isLookAhead, int navIndex, NavigationSession nav)
    {
        byte[] turn = getTurnCodeBytes(nav, navIndex);
        byte[] stack = getSoundCodeBytes(nav, navIndex);
        // As in findImage, navIndex -3 reads the next turn code from index 0.
        byte[] next = getTurnCodeBytes(nav, (navIndex == -3) ? 0 : nav.getNextIndex(navIndex));

        byte[] ifTurn = StringAttributes.getBytesOrEmpty(element, "turn");
        byte[] ifStack = StringAttributes.getBytesOrEmpty(element, "stacknext");
        byte[] ifNext = StringAttributes.getBytesOrEmpty(element, "next");

        if (ifTurn.length <= 0) ifTurn = null;
        if ((StringUtil2.indexOfBytes(ifTurn, turn)) == 0)
            return;
        if (ifStack.length <= 0) ifStack = null;
        if ((StringUtil2.indexOfBytes(ifStack, stack)) == 0)
            return;
        if (ifNext.length <= 0) ifNext = null;
        if ((StringUtil2.indexOfBytes(ifNext, next)) == 0)
            return;
        applyChildren(element, dispatcher, isLookAhead, navIndex, nav);
    }

    /**
     * Interprets one instruction element. Most element names act as guards: a failing guard
     * returns, and a passing one falls through to applyChildren at the end with the same navIndex.
     * Some names handle their own children and return early: "if", "next", the "if-equal" pair,
     * the sound elements, "next-significant" and "if-condition". Unknown names are ignored along
     * with their children. A DataSourceException is rethrown when the session has arrived, which
     * lets getAnnouncements retry. Otherwise it is logged and only this element is skipped, so the
     * caller goes on with the next sibling.
     */
    public void dispatchElement(Node element, RouteResultListener dispatcher,
                                boolean isLookAhead, int navIndex, NavigationSession nav,boolean useAlternatePronun)
    {
        try {
            if (element.getName().equals("if")) {
                applyIfMatch(element, dispatcher, isLookAhead, navIndex, nav);
                return;
            } else if (element.getName().equals("if-start-name")) {
                Place2 place = nav.getStart();
                // Passes only when a start place exists and has a non-empty name.
                if (place == null || (place.getName() == null || place.getName().length() <= 0))
                    return;
            } else if (element.getName().equals("if-start-phonenum")) {
                Place2 place = nav.getStart();
                // Only the first phone number is checked; a place whose first number is empty
                // fails even if a later one is filled.
                if (place == null || (place.getPhoneNumberCount() <= 0 ||
                                      place.getPhoneNumber(0).getNumber().length() <= 0))
                    return;
            } else if (element.getName().equals("if-destination-name")) {
                Place2 place = nav.getDestination();
                if (place == null ||
                    (place.getName() == null || place.getName().length() <= 0))
                    return;
            } else if (element.getName().equals("if-destination-phonenum")) {
                Place2 place = nav.getDestination();
                if (place == null ||
                    (place.getPhoneNumberCount() <= 0 ||
                     place.getPhoneNumber(0).getNumber().length() <= 0))
                    return;
            } else if (element.getName().equals("if-oname")) {
                String oname = nav.getTypeAt(navIndex);
                if (oname == null || oname.length() <= 0)
                    return;
            } else if (element.getName().equals("if-dname")) {
                String dname = nav.getPrefixAt(navIndex);
                if (dname == null || dname.length() <= 0)
                    return;
            } else if (element.getName().equals("if-dname-base")) {
                String dnameBase = nav.getFormatAt(navIndex);
                if (dnameBase == null || dnameBase.length() <= 0)
                    return;
            } else if (element.getName().equals("if-aname")) {
                String aname = nav.getSubtitleAt(navIndex);
                if (aname == null || aname.length() <= 0)
                    return;
            } else if (element.getName().equals("if-aname-base")) {
                String anameBase = nav.getSuffixAt(navIndex);
                if (anameBase == null || anameBase.length() <= 0)
                    return;
            } else if (element.getName().equals("next")) {
                // Children are evaluated for the next maneuver with voice enabled. The finally
                // block always sets the flag back to false, even if it was true before this
                // element, and even when a child throws.
                try {
                    nav.setVoiceEnabled(true);
                    applyChildren(element, dispatcher, isLookAhead,
                                  nav.getNextIndex(navIndex), nav);
                } finally {
                    nav.setVoiceEnabled(false);
                }
                return;
            } else if (element.getName().equals("if-equal")) {
                applyIfTrue(element, dispatcher, isLookAhead, navIndex, nav);
                return;
            } else if (element.getName().equals("if-not-equal")) {
                applyIfFalse(element, dispatcher, isLookAhead, navIndex, nav);
                return;
            } else if (element.getName().equals("if-stack")) {
                // A non-empty stack code passes and calls nav.setDebug(true) before the children
                // run; a null or empty one skips them.
                byte[] res = getSoundCodeBytes(nav, navIndex);
                if (res != null && res.length > 0) {
                    nav.setDebug(true);
                } else {
                    return;
                }
            } else if (element.getName().equals("if-not-stack")) {
                // Passes when the stack code is null or empty, the exact opposite of "if-stack".
                byte[] res = getSoundCodeBytes(nav, navIndex);
                if (res != null && res.length != 0) {
                    return;
                }
            } else if (element.getName().equals("turn-sound")) {
                // Plays at most one turn sound from config's "turn-sounds" list; the element's own
                // children are never applied. The element counts as traffic context when its
                // nearest enclosing "section" is named "traffic", or when any enclosing
                // "instruction" has a turn starting with "TI" or "TC". In traffic context the
                // session label replaces the turn code for matching, as in getTrafficSounds.
                boolean trafficgp = false;
                Node cursor = element.getParent();
                // The walk stops at the first enclosing "section" whatever its name, so only the
                // nearest section decides.
                while (cursor != null) {
                    if (cursor.getName().equals("section")) {
                        String s = StringAttributes.getString(cursor, "name");
                        if (s.equals("traffic"))
                            trafficgp = true;
                        break;
                    }
                    cursor = cursor.getParent();
                }
                if (!trafficgp) {
                    cursor = element.getParent();
                    while (cursor != null) {
                        if (cursor.getName().equals("instruction") &&
                            (StringAttributes.getString(cursor, "turn").startsWith("TI") ||
                             StringAttributes.getString(cursor, "turn").startsWith("TC"))) {
                            trafficgp = true;
                            break;
                        }
                        cursor = cursor.getParent();
                    }
                }
                int turnType = getTurnType(nav, navIndex);
                byte[] turnCode = getTurnCodeBytes(nav, navIndex);
                if (trafficgp)
                    turnCode = nav.getLabel().getBytes();


                // No usable turn code, for example at a recalc position where getTurnCodeBytes
                // returns null, means no turn sound is played.
                if (turnCode != null && turnCode.length > 0) {
                    byte[] pos = StringAttributes.getBytesOrEmpty(element,
                                                                  "pos");
                    // An element without "pos" matches sound definitions by the maneuver's
                    // normalized position key.
                    if (pos.length == 0)
                        pos = getTurnKeyBytes(turnType);
                    Node soundSet = ChildLookup.getOnlyChild(config,
                                                             "turn-sounds");
                    if (soundSet != null) {
                        Enumeration e = soundSet.getChildren();
                        // The first "define-turn-sound" whose pos and turn both match wins; other
                        // child names in the list are skipped.
                        while (e.hasMoreElements()) {
                            Node candidate = (Node) e.nextElement();
                            byte[] candidatePos = StringAttributes
                                    .getBytesOrEmpty(candidate, "pos");
                            byte[] candidateTurn = StringAttributes
                                    .getBytesOrEmpty(candidate, "turn");
                            if (candidate.getName()
                                    .equals("define-turn-sound")) {
                                if (candidatePos.length <= 0)
                                    candidatePos = null;
                                if ((StringUtil2.indexOfBytes(candidatePos, pos)) != 0) {
                                    if (candidateTurn.length <= 0)
                                        candidateTurn = null;
                                    if ((StringUtil2.indexOfBytes(candidateTurn, turnCode)) != 0) {
                                        applyChildren(candidate, dispatcher, isLookAhead, navIndex, nav);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                return;
            } else if (element.getName().equals("stack-sound")) {
                // Announces the stacked maneuver using the raw session position, not getTurnType,
                // so a position of 0 skips it. The stack code is matched as the turn name against
                // the "long" section only. A "pos" attribute naming a position through
                // turnNameToCode overrides the position; for example, pos="prepare" makes turnType
                // 4. An empty or unknown name gives 0 and keeps the session position.
                int turnType = nav.getPosition(navIndex);
                byte[] stackCode = getSoundCodeBytes(nav, navIndex);
                if (stackCode == null || stackCode.length <= 0 || turnType == 0)
                    return;
                Node section = findSection("long");
                if (section == null)
                    return;
                String posString = StringAttributes.getStringOrEmpty(element, "pos");
                int pos = turnNameToCode(posString);
                if (pos != 0) turnType = pos;
                Node instruction = findInstruction(section, turnType, stackCode, null);
                if (instruction != null) {
                    // While the stacked instruction's children run at the next maneuver, recording
                    // is enabled, the stack position is set to turnType and stacking is disabled.
                    // The finally block restores the previous stack position only if one existed,
                    // then disables recording and resets stacking. This happens even when a child
                    // throws.
                    nav.setRecordEnabled(true);
                    boolean oldStackFlag = false;
                    // The earlier stack position is saved before it is overwritten, so nested
                    // stack sounds can put it back afterwards.
                    int oldStackDist = 0;
                    if (nav.hasStackPosition()) {
                        oldStackFlag = true;
                        oldStackDist = nav.getStackPosition();
                    }
                    nav.setStackPosition(turnType);
                    try {
                        nav.setStackEnabled(false);
                        applyChildren(instruction, dispatcher, isLookAhead, nav.getNextIndex(navIndex), nav);
                        nav.setDebug(true);
                    } finally {
                        if (oldStackFlag) {
                            nav.setStackPosition(oldStackDist);
                        }
                        nav.setRecordEnabled(false);
                        nav.resetStacking();
                    }
                } else {
                    return;
                }
                return;
            } else if (element.getName().equals("transition-sound")) {
                // Works like "turn-sound" against config's "transition-sounds" list, but without
                // traffic label substitution. Only the first matching "define-transition-sound" is
                // applied.
                int turnType = getTurnType(nav, navIndex);
                byte[] turnCode = getTurnCodeBytes(nav, navIndex);
                if (turnCode == null || turnCode.length <= 0 || turnType == 0)
                    return;

                byte[] pos = StringAttributes.getBytesOrEmpty(element, "pos");
                if (pos == null || pos.length == 0)
                    pos = getTurnKeyBytes(turnType);
                Node soundSet = ChildLookup.getOnlyChild(config, "transition-sounds");

                if (soundSet != null) {
                    Enumeration e = soundSet.getChildren();
                    while (e.hasMoreElements()) {
                        Node candidate = (Node) e.nextElement();
                        byte[] candidatePos = StringAttributes.getBytesOrEmpty(candidate, "pos");
                        byte[] candidateTurn = StringAttributes.getBytesOrEmpty(candidate, "turn");
                        if (candidate.getName().equals("define-transition-sound")) {
                            if (candidatePos.length <= 0)
                                candidatePos = null;
                            if ((StringUtil2.indexOfBytes(candidatePos, pos)) != 0) {
                                if (candidateTurn.length <= 0)
                                    candidateTurn = null;
                                if ((StringUtil2.indexOfBytes(candidateTurn, turnCode)) != 0) {
                                    applyChildren(candidate, dispatcher, isLookAhead, navIndex, nav);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
                return;
            } else if (element.getName().equals("stack-transition-sound")) {
                // Like "transition-sound", but uses the raw position and matches the stack code,
                // rather than the turn code, against each definition's "turn" attribute.
                int turnType = nav.getPosition(navIndex);
                byte[] stackCode = getSoundCodeBytes(nav, navIndex);
                if (stackCode == null || stackCode.length <= 0 || turnType == 0)
                    return;

                byte[] pos = StringAttributes.getBytesOrEmpty(element, "pos");
                if (pos == null || pos.length == 0)
                    pos = getTurnKeyBytes(turnType);

                Node soundSet = ChildLookup.getOnlyChild(config, "transition-sounds");
                if (soundSet != null) {
                    Enumeration e = soundSet.getChildren();
                    while (e.hasMoreElements()) {
                        Node candidate = (Node) e.nextElement();
                        byte[] candidatePos = StringAttributes.getBytesOrEmpty(candidate, "pos");
                        byte[] candidateTurn = StringAttributes.getBytesOrEmpty(candidate, "turn");
                        if (candidate.getName().equals("define-transition-sound")) {
                            if (candidatePos.length <= 0)
                                candidatePos = null;
                            if ((StringUtil2.indexOfBytes(candidatePos, pos)) != 0) {
                                if (candidateTurn.length <= 0)
                                    candidateTurn = null;
                                if ((StringUtil2.indexOfBytes(candidateTurn,
                                                             stackCode)) != 0) {
                                    applyChildren(candidate, dispatcher, isLookAhead, navIndex, nav);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
                return;
            } else if (element.getName().equals("if-unnamed")) {
                if (nav.isHiddenAt(navIndex) != true)
                    return;
            } else if (element.getName().equals("if-not-unnamed")) {
                if (nav.isHiddenAt(navIndex) != false)
                    return;
            } else if (element.getName().equals("if-toward-name")) {
                if (nav.isLockedAt(navIndex) != true)
                    return;
            } else if (element.getName().equals("if-not-toward-name")) {
                if (nav.isLockedAt(navIndex) != false)
                    return;
            } else if (element.getName().equals("if-next-named")) {
                if (skipUnnamed(nav, navIndex) == -1)
                    return;
            } else if (element.getName().equals("if-not-next-named")) {
                if (skipUnnamed(nav, navIndex) != -1)
                    return;
            } else if (element.getName().equals("next-named")) {
                if (skipUnnamed(nav, navIndex) == -1)
                    return;
            } else if (element.getName().equals("if-lookahead")) {
                if (isLookAhead != true)
                    return;
            } else if (element.getName().equals("if-not-lookahead")) {
                if (isLookAhead != false)
                    return;
            } else if (element.getName().equals("if-next-named-dist-lt-max")) {
                // Passes when the distances summed up to the next named maneuver are at most the
                // session maximum; equality passes. For example, 300 summed against a maximum of
                // 300 still applies the children.
                if (sumDistances(nav, navIndex) > nav
                        .getMaxDistance())
                    return;
            } else if (element.getName().equals("if-navigating")) {
                if (nav.isSuccess() != true)
                    return;
            } else if (element.getName().equals("if-not-navigating")) {
                if (nav.isSuccess() != false)
                    return;
            } else if (element.getName().equals("if-ferry-on-route")) {
                if (nav.isFerryOnRoute() != true)
                    return;
            } else if (element.getName().equals("if-show-speed-camera")) {
                if (nav.hasSpeedCamera() != true)
                    return;
            } else if (element.getName().equals("next-significant")) {
                // Children run at the index returned by findNextSignificant; -1 skips them. The
                // finally block resets the record flag to the value canNavigate returned
                // beforehand, whether or not the children succeeded.
                boolean stack = nav.canNavigate();
                nav.setRecordEnabled(true);
                try {
                    int nextHighSpeedLimit = nav.findNextSignificant(navIndex);
                    if (nextHighSpeedLimit != -1)
                        applyChildren(element, dispatcher, isLookAhead, nextHighSpeedLimit, nav);
                } finally {
                    nav.setRecordEnabled(stack);
                }
                return;
            } else if (element.getName().equals("if-lane-guidance")) {
                if (nav.hasLaneGuidance(navIndex, nav.getPosition(navIndex)) != true)
                    return;
            } else if (element.getName().equals("if-not-lane-guidance")) {
                if (nav.hasLaneGuidance(navIndex, nav.getPosition(navIndex)) != false)
                    return;
            } else if (element.getName().equals("if-hwy-exit")) {
                if (nav.isFlaggedAt(navIndex) != true)
                    return;
            } else if (element.getName().equals("if-not-hwy-exit")) {
                if (nav.isFlaggedAt(navIndex) != false)
                    return;
            } else if (element.getName().equals("if-gps-poor")) {
                if (nav.isEnabled() != true)
                    return;
            } else if (element.getName().equals("if-not-gps-poor")) {
                if (nav.isEnabled() != false)
                    return;
            } else if (element.getName().equals("if-natural-guidance")) {
                if (nav.hasNaturalGuidance(navIndex, nav.getPosition(navIndex)) != true)
                    return;
            } else if (element.getName().equals("if-not-natural-guidance")) {
                if (nav.hasNaturalGuidance(navIndex, nav.getPosition(navIndex)) != false)
                    return;
            } else if (element.getName().equals("if-fmrpronun-available")) {
                // When alternate pronunciations are off, this and "if-dpronun-available" pass
                // without consulting the session. getLongAnnouncements passes false, so in that
                // path both always apply their children.
                if (useAlternatePronun && !nav.isValid())
                    return;
            }
            else if (element.getName().equals("if-dpronun-available")) {
                if (useAlternatePronun && !nav.isDestinationPronunAvailable(navIndex))
                    return;
            }
            else if (element.getName().equals("if-not-dpronun-available")) {
                // Passes only when alternate pronunciations are on and the destination
                // pronunciation is unavailable; with them off it never passes.
                if (!useAlternatePronun || nav.isDestinationPronunAvailable(navIndex))
                    return;
            }
            else if (element.getName().equals("if-opronun-available")) {
                if (nav.isOriginPronunAvailable(navIndex) !=true)
                    return;
            }
            else if (element.getName().equals("if-not-opronun-available")) {
                if (nav.isOriginPronunAvailable(navIndex)!= false)
                    return;
            }
            else if (element.getName().equals("if-prepare-played")) {
                if (nav.isPreparePlayed() != true)
                    return;
            }
            else if (element.getName().equals("if-not-prepare-played")) {
                if (nav.isPreparePlayed() != false)
                    return;
            }
            else if (element.getName().equals("if-guidance-point-type")) {
                // The "type" attribute is parsed as an int guidance point code for nav.update. A
                // value starting with "!" is first passed through StringUtil2.extractDigits and
                // sets isNot, so the update call gets the negated form of the test.
                int position = nav.getPosition(navIndex);
                String guidancePointType =new String(StringAttributes.getBytesOrEmpty(element, "type"));

                boolean isNot = false;
                if (guidancePointType.startsWith("!")){

                    guidancePointType=StringUtil2.extractDigits(guidancePointType);
                    isNot=true;
                }
                int intGuidancePointType=Integer.parseInt(guidancePointType);
                if (nav.update(navIndex, position, intGuidancePointType, isNot)!=true)
                    return;
            }
            else if (element.getName().equals("if-stacked-sound")) {
                if (nav.canNavigate()!= true)
                    return;
            }
            else if (element.getName().equals("if-not-stacked-sound")) {
                if (nav.canNavigate() != false)
                    return;
            }
            else if (element.getName().equals("if-continue-played")) {
                if (nav.isContinuePlayed() != true)
                    return;
            }
            else if (element.getName().equals("if-not-continue-played")) {
                if (nav.isContinuePlayed() != false)
                    return;
            }
            else if (element.getName().equals("if-condition")) {
                // Handles its own then/else children, so the shared applyChildren call is skipped.
                processCondition(element, dispatcher, isLookAhead, navIndex, nav);
                return;
            }
            else if (element.getName().equals("if-first-maneuver-heading")) {
                // Both first-maneuver heading checks look at maneuver 0, not navIndex; the guard
                // passes when isRequiredAt(0) is false.
                if (nav.isRequiredAt(0))
                    return;
            }
            else if (element.getName().equals("if-not-first-maneuver-heading")) {
                if (!nav.isRequiredAt(0))
                    return;
            }
            else if (element.getName().equals("if-first-maneuver-cross-street")) {
                if (!nav.hasWarning())
                    return;
            }
            else if (element.getName().equals("if-not-first-maneuver-cross-street")) {
                if (nav.hasWarning())
                    return;
            }
            else if (element.getName().equals("if-direction-to-route")) {
                // Passes when isCancelled is true; the "no-direction" form passes when it is
                // false.
                if (!nav.isCancelled())
                    return;
            }
            else if (element.getName().equals("if-no-direction-to-route")) {
                if (nav.isCancelled())
                    return;
            }
            else {
                // unknown elements are ignored
                return;
            }


            // Reached only by guards that passed; children are dispatched at the unchanged
            // navIndex.
            applyChildren(element, dispatcher, isLookAhead, navIndex, nav);
        } catch (DataSourceException ex) {
            if (nav.hasArrived()) {
                throw ex;
            }
            Log2.logException(ex, 1024L, (byte) 2);
        }
    }

    /**
     * Chooses a comparison family by attribute "s1" and compares it with "s2" read through the
     * same family's getter. For example, s1="dist" and s2="maxdist" compare getScaleAt with
     * getMaxDistance. An s1 outside the listed names returns false. An s2 that its getter doesn't
     * know makes the compare method return false as well.
     */
    protected boolean matchesElement(Node element, int navIndex, NavigationSession nav)
    {
        String name1 = StringAttributes.getString(element, "s1");
        String name2 = StringAttributes.getString(element, "s2");
        if (name1.equals("dist") || name1.equals("mdist") || name1.equals("tripdist"))
            return compareDoubleFields(element, navIndex, name1, name2, nav);
        else if (name1.equals("triptime") || name1.equals("navpos"))
            return compareLongFields(element, navIndex, name1, name2, nav);
        else if (name1.equals("start") || name1.equals("destination"))
            return compareEndpoints(element, navIndex, name1, name2, nav);
        else if (name1.equals("cardinal") || name1.equals("oname") ||
                 name1.equals("dname") || name1.equals("aname") || name1.equals("tcode") ||
                 name1.equals("scode"))
            return compareStringFields(element, navIndex, name1, name2, nav);
        else if (name1.equals("unnamed"))
            return compareBooleanFields(element, navIndex, name1, name2, nav);
        else
            return false;
    }

    /**
     * Equal when both named flags have the same value; an unknown name makes getBooleanField
     * throw, which gives false here.
     */
    protected boolean compareBooleanFields(Node element, int navIndex, String name1, String name2, NavigationSession nav)
    {
        try {
            boolean b1 = getBooleanField(nav, name1, navIndex);
            boolean b2 = getBooleanField(nav, name2, navIndex);
            return b1 == b2;
        } catch (DataSourceException ex) {
        }
        return false;
    }

    /**
     * Only "unnamed" and "navigating" are known; any other name throws DataSourceException, which
     * callers turn into a false comparison.
     */
    protected boolean getBooleanField(NavigationSession nav, String name, int navIndex)
    {
        if (name.equals("unnamed"))
            return nav.isHiddenAt(navIndex);
        else if (name.equals("navigating"))
            return nav.isSuccess();
        else
            throw new DataSourceException("invalid name");
    }

    /**
     * Maps a distance name to a session getter; the compare methods catch the DataSourceException
     * thrown for any other name.
     */
    protected double getDoubleField(NavigationSession nav, String name, int navIndex)
    {
        if (name.equals("dist")) {
            return nav.getScaleAt(navIndex);
        } else if (name.equals("mdist")) {
            return nav.getRatioAt(navIndex);
        } else if (name.equals("maxdist")) {
            return nav.getMaxDistance();
        } else if (name.equals("aheaddist")) {
            return nav.getDistanceAt(navIndex);
        } else if (name.equals("tripremaindist")) {
            return nav.getTripRemainingDistance();
        } else if (name.equals("stackdist")) {
            return nav.getTimeAt(navIndex);
        }
        else
            throw new DataSourceException("invalid name");
    }

    /**
     * Maps a time or count name to a session getter; "navpos" returns the raw position, not the
     * one normalized by getTurnType.
     */
    protected long getLongField(NavigationSession nav, String name, int navIndex)
    {
        if (name.equals("triptime")) {
            return nav.getTimestamp();
        } else if (name.equals("navpos")) {
            return nav.getPosition(navIndex);
        } else if (name.equals("step")) {
            return nav.getStep(navIndex);
        } else if (name.equals("totalsteps")) {
            return nav.getTotalSteps(navIndex);
        } else if (name.equals("tripremaintime")) {
            return nav.getTripRemainingTime();
        }
        throw new DataSourceException("invalid name");
    }


    /**
     * Forces mode 1, which means the "long" section with traffic off, and disables alternate
     * pronunciation guards.
     */
    public Vector getLongAnnouncements(int navIndex, boolean isLookAhead, NavigationSession nav)
    {
        return getAnnouncements(navIndex, (short) 1, isLookAhead, false, nav,getTurnCodeBytes(nav,navIndex),false);
    }

    /**
     * Backs "if-equal": children run only when matchesElement returns true.
     */
    protected void applyIfTrue(Node element, RouteResultListener dispatcher, boolean isLookAhead, int navIndex, NavigationSession nav)
    {
        if (matchesElement(element, navIndex, nav))
            applyChildren(element, dispatcher, isLookAhead, navIndex, nav);
    }

    /**
     * Replaces the whole configuration at once; a null file is rejected before config changes, and
     * non-Node content fails the cast, also leaving the previous config in place.
     */
    public void setConfig(DataFile file)
    {
        if (file == null)
            throw new IllegalArgumentException("element is null");
        this.config = (Node) file.getContent();
    }

    /**
     * Compares with exact double equality, so 1.0 and 1.0000001 are unequal; there is no
     * tolerance.
     */
    protected boolean compareDoubleFields(Node element, int navIndex, String name1, String name2,
                                          NavigationSession nav)
    {
        try {
            double d1 = getDoubleField(nav, name1, navIndex);
            double d2 = getDoubleField(nav, name2, navIndex);
            return d1 == d2;
        } catch (DataSourceException ex) {
        }
        return false;
    }

    protected boolean compareLongFields(Node element, int navIndex, String name1, String name2, NavigationSession nav)
    {
        try {
            long l1 = getLongField(nav, name1, navIndex);
            long l2 = getLongField(nav, name2, navIndex);
            return l1 == l2;
        } catch (DataSourceException ex) {
        }
        return false;
    }

    /**
     * Backs "if-not-equal". Children also run when the comparison could not be made, such as an
     * unknown field name, because matchesElement returns false then too.
     */
    protected void applyIfFalse(Node element, RouteResultListener dispatcher, boolean isLookAhead, int navIndex, NavigationSession nav)
    {
        if (matchesElement(element, navIndex, nav) == false)
            applyChildren(element, dispatcher, isLookAhead, navIndex, nav);
    }

    protected int skipUnnamed(NavigationSession nav, int navIndex)
    {
        try {
            // Returns the first index at or after navIndex that is not unnamed. For example, 3 and
            // 4 unnamed with 5 named gives 5. Returns -1 once isHiddenAt throws
            // DataSourceException.
            while (nav.isHiddenAt(navIndex))
                navIndex++;
        } catch (DataSourceException ex) {
            navIndex = -1;
        }
        return navIndex;
    }

    /**
     * Maps a name field to a session getter. "dname-base" and "aname-base" are accepted here
     * although matchesElement never routes them, so only s2 can use them.
     */
    protected String getStringField(NavigationSession nav, String name, int navIndex)
    {
        if (name.equals("cardinal"))
            return nav.getNoteAt(navIndex);
        else if (name.equals("oname"))
            return nav.getTypeAt(navIndex);
        else if (name.equals("dname"))
            return nav.getPrefixAt(navIndex);
        else if (name.equals("dname-base"))
            return nav.getFormatAt(navIndex);
        else if (name.equals("aname"))
            return nav.getSubtitleAt(navIndex);
        else if (name.equals("aname-base"))
            return nav.getSuffixAt(navIndex);
        else if (name.equals("tcode"))
            return nav.getTurnCode(navIndex);
        else if (name.equals("scode"))
            return nav.getStackCode(navIndex);
        else
            throw new DataSourceException("invalid name");
    }

    /**
     * Only checks that a significant maneuver exists; children still run at navIndex, unlike
     * "next-significant", which moves to the found index.
     */
    public void applyIfNextFound(Node element, RouteResultListener dispatcher, boolean isLookAhead, int navIndex,
                                 NavigationSession nav)
    {
        if (nav.findNextSignificant(navIndex) != -1)
            applyChildren(element, dispatcher, isLookAhead, navIndex, nav);
    }

    /**
     * Unknown names leave an endpoint null, so for example s2="nowhere" with no start place
     * compares two nulls and returns true. When both places exist, the result is Place2.equals.
     */
    protected boolean compareEndpoints(Node element, int navIndex, String name1, String name2, NavigationSession nav)
    {
        try {
            Place2 endpoint1 =null;
            Place2 endpoint2 =null;
            if (name1.equals("start"))
                endpoint1 = nav.getStart();
            else if (name1.equals("destination"))
                endpoint1 = nav.getDestination();
            if (name2.equals("start"))
                endpoint2 = nav.getStart();
            else if (name2.equals("destination"))
                endpoint2 = nav.getDestination();

            if ((endpoint1 == null) && (endpoint2 == null))
                return true;
            else if ((endpoint1 != null) && (endpoint2 == null))
                return false;
            else if ((endpoint1 == null) && (endpoint2 != null))
                return false;
            else
                return (endpoint1.equals(endpoint2));
        } catch (DataSourceException ex) {
        }
        return false;
    }

    /**
     * Adds the distance at navIndex and at each following index up to the first named one. For
     * example, with 3 and 4 unnamed and 5 named, navIndex 3 sums the distances at 3, 4 and 5. When
     * navIndex itself is named, or skipUnnamed returns -1, only the distance at navIndex is
     * returned. A failing read stops the sum early and keeps what was added so far.
     */
    public double sumDistances(NavigationSession nav, int navIndex)
    {
        double dist = nav.getScaleAt(navIndex);
        int limit = skipUnnamed(nav, navIndex);
        for (int cursor = (navIndex + 1);
             cursor <= limit;
             cursor++) {
            try {
                dist += nav.getScaleAt(cursor);
            } catch (DataSourceException ex) {
                break;
            }
        }
        return dist;
    }


    /**
     * The recursion runs through the listener: each child goes to onResult with config, this
     * dispatcher and this selector, so the listener decides what each child produces.
     */
    protected void applyChildren(Node node, RouteResultListener dispatcher, boolean isLookAhead, int navIndex, NavigationSession nav)
    {
        Enumeration e = node.getChildren();
        while (e.hasMoreElements()) {
            Node child = (Node) e.nextElement();
            dispatcher.onResult(config, child, dispatcher, isLookAhead, navIndex, nav, this);
        }
    }

    /**
     * False when the first field is null, including when both are null, and false when only the
     * second is null.
     */
    protected boolean compareStringFields(Node element, int navIndex, String name1, String name2, NavigationSession nav)
    {
        try {
            String s1 = getStringField(nav, name1, navIndex);
            String s2 = getStringField(nav, name2, navIndex);
            return s1 != null && s1.equals(s2);
        } catch (DataSourceException ex) {
        }
        return false;
    }

    /**
     * Returns the first "section" child whose "name" attribute matches, so a later section with
     * the same name is never seen.
     */
    protected Node findSection(String name)
    {
        Enumeration e = config.getChildren();
        while (e.hasMoreElements()) {
            Node n = (Node) e.nextElement();
            if (n.getName().equals("section")) {
                if (StringAttributes.getString(n, "name").equals(name)) {
                    return n;
                }
            }

        }
        return null;
    }

    /**
     * Inverse of part of getTurnKeyBytes for names a "stack-sound" pos attribute may use. For
     * example, "past-turn" gives 6 and "look-ahead" gives 19. Any other string gives 0, which the
     * caller reads as "keep the session position".
     */
    protected int turnNameToCode(String pos)
    {
        int pos_i = 0;
        if ("continue".equals(pos)) {
            pos_i = 2;
        } else if ("show-turn".equals(pos)) {
            pos_i = 3;
        } else if ("prepare".equals(pos)) {
            pos_i = 4;
        } else if ("turn".equals(pos)) {
            pos_i = 5;
        } else if ("past-turn".equals(pos)) {
            pos_i = 6;
        } else if ("look-ahead".equals(pos)) {
            pos_i = 19;
        }
        return pos_i;
    }

    /**
     * Returns the shared key for a position, or null for 0, 1, 16 and anything above 20.
     * findInstruction then skips every instruction that has a "pos" attribute.
     */
    protected byte[] getTurnKeyBytes(int turnType)
    {
        switch (turnType) {
        case 2:
            return continueKey;
        case 3:
            return showTurnKey;
        case 4:
            return prepareKey;
        case 5:
            return turnKey;
        case 6:
            return pastTurnKey;
        case 7:
            return recalcKey;
        case 8:
            return softRecalcKey;
        case 9:
            return recalcConfirmKey;
        case 10:
            return recalcTrafficKey;
        case 11:
            return trafficCongestionKey;
        case 12:
            return trafficIncidentKey;
        case 13:
            return trafficAlertKey;
        case 14:
            return trafficDelayKey;
        case 15:
            return calcKey;
        case 17:
            return speedLimitZoneKey;
        case 18:
            return schoolZoneKey;
        case 19:
            return lookAheadKey;
        case 20:
            return enhancedStartupKey;
        default:
            return null;

        }
    }

    /**
     * Evaluates an expression tree built from "not", "and", "or" and "value"
     * nodes.
     */
    class ConditionEvaluator
    {
        /**
         * Operator of the node being evaluated: MODE_VALUE for the top-level expression, the
         * others for nested "not", "and" and "or" nodes.
         */
        private static final byte MODE_VALUE = 0x00;
        private static final byte MODE_NOT = 0x01;
        private static final byte MODE_AND = 0x02;
        private static final byte MODE_OR = 0x03;

        /**
         * Arguments captured at construction and passed unchanged to every testValue call, so all
         * values in one expression refer to the same maneuver.
         */
        private Node expression;
        private RouteResultListener dispatcher;
        private boolean isLookAhead;
        private int navIndex;
        private NavigationSession nav;

        ConditionEvaluator(Node expression, RouteResultListener dispatcher, boolean isLookAhead, int navIndex,
                           NavigationSession nav)
        {
            this.expression = expression;
            this.dispatcher = dispatcher;
            this.isLookAhead = isLookAhead;
            this.navIndex = navIndex;
            this.nav = nav;
        }

        /**
         * An empty "and" yields true; evaluation stops at the first false entry.
         */
        private boolean allTrue(Vector v)
        {
            boolean allTrue = true;
            for (int i = 0; i < v.size(); i++) {
                allTrue = allTrue && ((Boolean) v.elementAt(i)).booleanValue();
                if (!allTrue) {
                    break;
                }
            }
            return allTrue;
        }

        /**
         * An empty "or" yields false; evaluation stops at the first true entry.
         */
        private boolean anyTrue(Vector v)
        {
            boolean anyTrue = false;
            for (int i = 0; i < v.size(); i++) {
                anyTrue = anyTrue || ((Boolean) v.elementAt(i)).booleanValue();
                if (anyTrue) {
                    break;
                }
            }
            return anyTrue;
        }

        /**
         * Only the first child of a "not" counts and later ones are ignored; a "not" with no
         * usable child makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
         */
        private boolean firstIsFalse(Vector v)
        {
            return !((Boolean) v.elementAt(0)).booleanValue();
        }

        /**
         * Every child is evaluated before the operator combines the results, so each testValue
         * call runs even when an earlier value already decides the outcome. Children with other
         * names are ignored. For example, an "and" holding value A true and a "not" of value B
         * false collects [true, true] and yields true.
         */
        private boolean evaluateNode(Node node, byte operator)
        {
            Enumeration e = node.getChildren();
            Vector valuesToCompare = new Vector();
            while (e.hasMoreElements()) {
                Node n = (Node) e.nextElement();
                if (n.getName().equals("not")) {
                    valuesToCompare.addElement(new Boolean(evaluateNode(n, MODE_NOT)));
                } else if (n.getName().equals("and")) {
                    valuesToCompare.addElement(new Boolean(evaluateNode(n, MODE_AND)));
                } else if (n.getName().equals("or")) {
                    valuesToCompare.addElement(new Boolean(evaluateNode(n, MODE_OR)));
                } else if (n.getName().equals("value")) {
                    String key = StringAttributes.getString(n, "key");
                    valuesToCompare.addElement(new Boolean(testValue(key, this.dispatcher, this.isLookAhead, this.navIndex,
                                                                     this.nav)));
                }
            }
            boolean result = false;
            switch (operator) {
            case MODE_VALUE:
                // At the top level only the first recognized child counts; an empty expression is
                // false, which makes processCondition choose "else".
                result = (!valuesToCompare.isEmpty()) ? ((Boolean) valuesToCompare.elementAt(0)).booleanValue() : false;
                break;
            case MODE_NOT:
                result = firstIsFalse(valuesToCompare);
                break;
            case MODE_AND:
                result = allTrue(valuesToCompare);
                break;
            case MODE_OR:
                result = anyTrue(valuesToCompare);
                break;
            }

            return result;
        }

        /**
         * Evaluates the expression given at construction.
         *
         * @return the value of the expression
         */
        boolean getResult()
        {
            // Each call re-evaluates the tree against the session's current state; nothing is
            // cached.
            return evaluateNode(expression, MODE_VALUE);
        }
    }
}
