/*
 * Runs the screen for creating or editing a canned answer, switching one content container between
 * an answer-editing fragment and a category-list fragment and acting as the callback target for
 * both. Launch-intent extras seed the editing fragment's arguments. Categories created in the list
 * fragment are collected in addedCategories and merged into the intent's category list. Both are
 * carried into the result set when the screen closes. Fragment references, added categories and
 * the answer being edited are saved and restored when the activity is recreated.
 */
package com.quavitro.messenger.canned_answers.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.databinding.AddEditCannedAnswerActivityBinding
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.ui.fragments.AddEditCannedAnswerFragment
import com.quavitro.messenger.canned_answers.ui.fragments.CannedCategoryListFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.logging.Logger

class AddEditCannedAnswerActivity :
    NewBaseActivity<AddEditCannedAnswerActivityBinding>(),
    AddEditCannedAnswerFragment.AddEditCannedAnswerFragmentCallbacks,
    CannedCategoryListFragment.CannedCategoryListFragmentCallbacks {

    companion object {
        private const val TAG = "AddEditCannedAnswerActivity"

        /**
         * Each key is prefixed with TAG, so CATEGORIES_EXTRA is the TAG text followed by
         * _CATEGORIES_EXTRA.
         */
        const val CANNED_ANSWERS_EXTRA = "${TAG}_CANNED_ANSWERS_EXTRA"
        const val CATEGORIES_EXTRA = "${TAG}_CATEGORIES_EXTRA"
        const val CANNED_ANSWER_TO_EDIT = "${TAG}_CANNED_ANSWER_TO_EDIT"
        const val CANNED_ANSWER_MESSAGE_TO_PRE_FILL = "${TAG}_CANNED_ANSWER_MESSAGE_TO_PRE_FILL"

        const val ADDED_CANNED_CATEGORIES_RESULT_EXTRA = "${TAG}_ADDED_CANNED_CATEGORIES_RESULT_EXTRA"
        const val ADDED_OR_EDITED_CANNED_ANSWER_RESULT_EXTRA = "${TAG}_ADDED_OR_EDITED_CANNED_ANSWER_RESULT_EXTRA"

        private const val ADDED_CANNED_CATEGORIES_SAVE_EXTRA = "${TAG}_ADDED_CANNED_CATEGORIES_SAVE_EXTRA"
        private const val CANNED_ANSWER_TO_EDIT_SAVE_EXTRA = "${TAG}_CANNED_ANSWER_TO_EDIT_SAVE_EXTRA"
    }

    /**
     * Read from the intent on first access and null when the extra is absent. cannedCategoryAdded
     * and onRestoreInstanceState add to and sort this same list, so later reads include new
     * categories; when it is null, additions live only in addedCategories.
     */
    private val categories: ArrayList<CannedCategory>? by lazy { intent.getParcelableArrayListExtra(CATEGORIES_EXTRA) }
    private val cannedAnswers: ArrayList<CannedAnswer>? by lazy { intent.getParcelableArrayListExtra(CANNED_ANSWERS_EXTRA) }
    private val cannedAnswerMessageToPreFill: String? by lazy { intent.getStringExtra(CANNED_ANSWER_MESSAGE_TO_PRE_FILL) }

    /**
     * Taken from the intent on first creation and from saved state after recreation; it seeds the
     * editing fragment's arguments and is saved again in onSaveInstanceState.
     */
    private var cannedAnswerToEdit: CannedAnswer? = null

    /**
     * Categories created during this session, returned in every result and saved across
     * recreation.
     */
    private val addedCategories = arrayListOf<CannedCategory>()

    /**
     * Assigned in both branches of onCreate; callbacks and onSaveInstanceState rely on that having
     * run.
     */
    private lateinit var addEditCannedAnswerFragment: AddEditCannedAnswerFragment
    private lateinit var cannedCategoryListFragment: CannedCategoryListFragment

    override fun getViewBinding(): AddEditCannedAnswerActivityBinding =
        AddEditCannedAnswerActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        binding.toolbar.root.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Fragments are built and given arguments only on first creation; after recreation the
        // references are looked up from the saved state so they point to the fragments the
        // fragment manager restored.
        if (savedInstanceState == null) {
            cannedAnswerToEdit = intent.getParcelableExtra(CANNED_ANSWER_TO_EDIT)

            addEditCannedAnswerFragment = AddEditCannedAnswerFragment()
            cannedCategoryListFragment = CannedCategoryListFragment()

            addEditCannedAnswerFragment.arguments = Bundle().apply {
                putParcelableArrayList("AddEditCannedAnswerFragment_CATEGORIES_EXTRA", categories)
                putParcelableArrayList("AddEditCannedAnswerFragment_CANNED_ANSWERS_EXTRA", cannedAnswers)
                putParcelable("AddEditCannedAnswerFragment_CANNED_ANSWER_TO_EDIT", cannedAnswerToEdit)
                putString("AddEditCannedAnswerFragment_CANNED_ANSWER_MESSAGE_TO_PRE_FILL", cannedAnswerMessageToPreFill)
            }

            replaceFragment(addEditCannedAnswerFragment, R.id.add_edit_canned_answers_activity_content)
        } else {
            // The editing fragment is always saved, so a non-null cast is used; the list fragment
            // is saved only while added, so a fresh instance stands in when none was stored.
            addEditCannedAnswerFragment =
                supportFragmentManager.getFragment(savedInstanceState, "AddEditCannedAnswerFragment") as AddEditCannedAnswerFragment
            cannedCategoryListFragment =
                supportFragmentManager.getFragment(savedInstanceState, "CannedCategoryListFragment") as CannedCategoryListFragment?
                    ?: CannedCategoryListFragment()
        }

        // Set after both branches so fragments from either path report to this activity instance.
        addEditCannedAnswerFragment.callbacks = this
        cannedCategoryListFragment.callbacks = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        supportFragmentManager.putFragment(outState, "AddEditCannedAnswerFragment", addEditCannedAnswerFragment)
        // FragmentManager.putFragment throws for a fragment that is not currently added, so the
        // list fragment is stored only while attached.
        if (cannedCategoryListFragment.isAdded) {
            supportFragmentManager.putFragment(outState, "CannedCategoryListFragment", cannedCategoryListFragment)
        }
        // Copied into a new ArrayList so later additions do not change the saved list.
        outState.putParcelableArrayList(ADDED_CANNED_CATEGORIES_SAVE_EXTRA, ArrayList(addedCategories))
        outState.putParcelable(CANNED_ANSWER_TO_EDIT_SAVE_EXTRA, cannedAnswerToEdit)
    }

    @Suppress("INACCESSIBLE_TYPE")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A recreated activity reads categories again from the intent, which lacks the session's
        // additions, so they are merged back. If the intent held A and C and the saved list holds
        // C and B, only B is appended, giving A, C, B, then sort puts it in CannedCategory's
        // natural order.
        addedCategories.clear()
        addedCategories.addAll(savedInstanceState.getParcelableArrayList(ADDED_CANNED_CATEGORIES_SAVE_EXTRA) ?: listOf())
        categories?.let { list ->
            list.addAll(addedCategories.filter { it !in list })
            list.sort()
        }

        cannedAnswerToEdit = savedInstanceState.getParcelable(CANNED_ANSWER_TO_EDIT_SAVE_EXTRA)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            android.R.id.home -> {
                // A non-empty back stack means the category list is showing, so Up returns to the
                // editor; otherwise the screen closes with a result that carries added categories
                // and no answer.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    setResult()
                    finish()
                }
                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {
        // The result is set only when back will leave the activity; with a back-stack entry, back
        // just pops the category list.
        if (supportFragmentManager.backStackEntryCount == 0) {
            setResult()
        }

        super.onBackPressed()
    }

    //region Private Methods
    private fun setResult(addedOrEditedCannedAnswer: CannedAnswer? = null) {
        val resultIntent = Intent().apply {
            putExtra(ADDED_CANNED_CATEGORIES_RESULT_EXTRA, addedCategories)
            putExtra(ADDED_OR_EDITED_CANNED_ANSWER_RESULT_EXTRA, addedOrEditedCannedAnswer)
        }
        // RESULT_OK is reported even when no answer was saved; then the answer extra is null and
        // only the added categories carry data.
        setResult(Activity.RESULT_OK, resultIntent)
    }
    //endregion

    //region AddEditCannedAnswerFragmentCallbacks
    override fun categoryInputClicked(categories: List<CannedCategory>) {
        // The same list fragment instance is reused; its arguments are replaced each time with a
        // copy of the categories the editor passed in.
        cannedCategoryListFragment.arguments =
            Bundle().apply { putParcelableArrayList("CannedCategoryListFragment_CATEGORIES_EXTRA", ArrayList(categories)) }
        cannedCategoryListFragment.callbacks = this
        replaceFragment(
            cannedCategoryListFragment,
            R.id.add_edit_canned_answers_activity_content,
            true,
            true
        )
    }

    /**
     * Closes the screen, returning the saved answer together with any categories added on the way.
     */
    override fun cannedAnswerAddedOrEdited(cannedAnswer: CannedAnswer) {
        setResult(cannedAnswer)
        finish()
    }
    //endregion

    //region CannedCategoryListFragmentCallbacks
    override fun cannedCategoryAdded(category: CannedCategory) {
        // Unlike the merge in onRestoreInstanceState, this does not skip a category already in the
        // list.
        addedCategories.add(category)
        categories?.add(category)
        categories?.sort()
    }

    override fun cannedCategoryClicked(category: CannedCategory) {
        // The new values go into the editing fragment's existing argument bundle; if it has none,
        // nothing is written. The category list passed includes any additions.
        addEditCannedAnswerFragment.arguments?.putParcelable("AddEditCannedAnswerFragment_CATEGORY_EXTRA", category)
        addEditCannedAnswerFragment.arguments?.putParcelableArrayList("AddEditCannedAnswerFragment_CATEGORIES_EXTRA", categories)
        addEditCannedAnswerFragment.arguments?.putParcelableArrayList("AddEditCannedAnswerFragment_CANNED_ANSWERS_EXTRA", cannedAnswers)
        // The pop runs synchronously, so the list entry is gone before the editor replaces it in
        // the container.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        replaceFragment(addEditCannedAnswerFragment, R.id.add_edit_canned_answers_activity_content)
    }
    //endregion

}
