/*
 * Exercises the toolbar actions of the moment detail on moment m1, which is seeded by
 * MomentDetailTest's helpers. Share and report build outgoing intents, while edit and delete
 * change the stored moment. Menu items are clicked through the activity shadow, and the intents
 * they start are read back from it. The edit flow builds the editor from the captured intent and
 * then hands its result back to the detail by hand.
 */
package co.velbenia.happymoment.features.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.newMoment.NewMomentActivity;
import co.velbenia.happymoment.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static co.velbenia.happymoment.features.detail.MomentDetailTest.openDetail;
import static co.velbenia.happymoment.features.detail.MomentDetailTest.seedMoment;
import static co.velbenia.happymoment.features.detail.MomentDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentDetailActionsTest extends AppTestCase {

    @Test
    public void shareHandsFacebookTheLinkAndReportMailsTheMomentKey() {
        MomentDetailActivity activity = openDetail(seedMoment("owner1", "Carla"));

        // Sharing targets one app package directly, with a plain-text link that ends in the moment
        // key.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("https://app.example?momentId=m1", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_report);
        // The intent started by the report action wraps the mail intent in EXTRA_INTENT. The mail
        // goes to a mailto address with the moment key in its subject.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contato@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Denunciar momento m1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ownerEditsTheCommentAndTheDetailShowsIt() {
        User owner = signedInUser("carla.edita@exemplo.com", "Carla", "Souza");
        // A null first name keeps seedMoment from overwriting the owner that signedInUser already
        // created, so the signed-in user owns m1.
        MomentDetailActivity detail = openDetail(seedMoment(owner.key, null));

        shadowOf(detail).clickMenuItem(R.id.action_edit);
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(NewMomentActivity.class.getName(), edit.intent.getComponent().getClassName());
        NewMomentActivity editor = Robolectric.buildActivity(NewMomentActivity.class, edit.intent).setup().get();
        EditText desc = (EditText) editor.findViewById(R.id.new_moment_edit_desc);
        assertEquals("Mar calmo hoje", desc.getText().toString());
        // A three-letter comment leaves publish disabled, while the longer one enables it again.
        desc.setText("Mar");
        assertFalse(editor.findViewById(R.id.new_moment_btn_publish).isEnabled());
        desc.setText("Mar agitado");
        editor.findViewById(R.id.new_moment_btn_publish).performClick();

        await(editor::isFinishing);
        // Only the comment changes, and the place name read next stays as seeded.
        assertEquals("Mar agitado", read("moments/m1/comment").getValue());
        assertEquals("Praia do Forte", read("moments/m1/localName").getValue());
        assertEquals(5501, shadowOf(editor).getResultCode());
        // The editor was built on its own, so its result code and intent are delivered to the
        // detail by hand before the refreshed comment is checked.
        shadowOf(detail).receiveResult(edit.intent, 5501, shadowOf(editor).getResultIntent());
        assertEquals("Mar agitado", text(detail, R.id.moment_detail_text_comment));
    }

    @Test
    public void ownerDeletesTheMomentAfterConfirming() {
        User owner = signedInUser("carla.exclui@exemplo.com", "Carla", "Souza");
        MomentDetailActivity detail = openDetail(seedMoment(owner.key, null));

        // The negative button of the delete confirmation cancels, so the moment stays stored and
        // the screen stays open.
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Praia do Forte", read("moments/m1/localName").getValue());
        assertFalse(detail.isFinishing());

        // Confirming removes the whole moments/m1 node, shows a toast and closes the detail.
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        assertNull(read("moments/m1").getValue());
        assertEquals("Momento excluído.", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
